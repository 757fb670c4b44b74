/*
 * Stand-in for the ad-mediation library: one channel's options (unit id and switch), and the
 * choice of the channel that fills a request.
 */
package app.cpmatrix;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

public class AdOptions {

    private final String adUnitId;
    private final boolean enabled;

    protected AdOptions(Builder<?, ?> builder) {
        adUnitId = builder.adUnitId;
        enabled = builder.enabled;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * The first channel of the priority list whose options are switched on and hold a unit id;
     * null when there is none.
     */
    public static Channel pick(String adPriority, Map<Channel, ? extends AdOptions> options) {
        if (adPriority == null) {
            return null;
        }
        for (String name : adPriority.split(",")) {
            Channel channel;
            try {
                channel = Channel.valueOf(name.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                continue;
            }
            AdOptions channelOptions = options.get(channel);
            if (channelOptions != null && channelOptions.enabled && !TextUtils.isEmpty(channelOptions.adUnitId)) {
                return channel;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, O>, O extends AdOptions> {

        private String adUnitId;
        private boolean enabled = true;

        public B setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return (B) this;
        }

        public B setEnabled(boolean enabled) {
            this.enabled = enabled;
            return (B) this;
        }

        public abstract O build();
    }
}
