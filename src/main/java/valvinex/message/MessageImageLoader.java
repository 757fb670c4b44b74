package valvinex.message;

import android.widget.ImageView;

/**
 * Hook for the host app's image loading: puts the image at url into icon.
 */
public interface MessageImageLoader {
    void inflateIcon(ImageView icon, String url);
}
