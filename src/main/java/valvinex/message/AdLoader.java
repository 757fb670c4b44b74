package valvinex.message;

import android.view.ViewGroup;

/**
 * Hook for the host app's ads: fills the inbox's ad slot. adContainer may be null.
 */
public interface AdLoader {
    void load(ViewGroup adContainer);
}
