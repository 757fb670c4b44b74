/*
 * Stand-in for the ad-mediation library: what its ad requests share. No ad network is reached: a
 * load picks the first channel of the priority list that is switched on and has a unit id and fills
 * it with a plain ad of that channel made from the unit id; with none, or with the whole request
 * switched off, it reports a failure. Results arrive on the main looper.
 */
package app.cpmatrix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;

public abstract class MatrixAd<A, L extends MatrixAdListener<A>> {

    public static final int ERROR_CODE_NO_FILL = 3;

    protected final Context context;
    protected final L listener;
    private final boolean enabled;
    private final String adPriority;
    private final Map<Channel, AdOptions> options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingLoad;
    protected A ad;

    protected MatrixAd(Builder<?, L> builder) {
        context = builder.context;
        enabled = builder.enabled;
        adPriority = builder.adPriority;
        listener = builder.listener;
        options = builder.options;
    }

    public void load() {
        cancelLoad();
        final Channel channel = enabled ? AdOptions.pick(adPriority, options) : null;
        pendingLoad = () -> {
            pendingLoad = null;
            if (channel == null) {
                listener.onAdFailedToLoad(null, null, enabled ? "No fill" : "Disabled", ERROR_CODE_NO_FILL);
                return;
            }
            ad = fill(channel, options.get(channel).getAdUnitId());
            listener.onAdLoaded(ad);
        };
        handler.post(pendingLoad);
    }

    public void reload() {
        load();
    }

    public boolean isAdLoaded() {
        return ad != null;
    }

    /** Drops a load under way and the ad loaded. */
    protected void cancelLoad() {
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
        ad = null;
    }

    /** The plain ad of the channel picked. */
    protected abstract A fill(Channel channel, String adUnitId);

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, L>, L> {

        private final Context context;
        private final Map<Channel, AdOptions> options = new EnumMap<>(Channel.class);
        private boolean enabled = true;
        private String adPriority;
        private L listener;

        protected Builder(Context context) {
            this.context = context;
        }

        public B setEnabled(boolean enabled) {
            this.enabled = enabled;
            return (B) this;
        }

        public B setAdPriority(String adPriority) {
            this.adPriority = adPriority;
            return (B) this;
        }

        public B setListener(L listener) {
            this.listener = listener;
            return (B) this;
        }

        protected B setOptions(Channel channel, AdOptions channelOptions) {
            options.put(channel, channelOptions);
            return (B) this;
        }
    }
}
