// Stand-in for Play services' MediaLoadOptions (play-services-cast is not served).
package com.google.android.gms.cast;

import org.json.JSONObject;

public final class MediaLoadOptions {
    private boolean autoplay = true;
    private long playPosition;
    private JSONObject customData;

    public boolean getAutoplay() {
        return autoplay;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public static final class Builder {
        private final MediaLoadOptions options = new MediaLoadOptions();

        public Builder setAutoplay(boolean autoplay) {
            options.autoplay = autoplay;
            return this;
        }

        public Builder setPlayPosition(long positionMs) {
            options.playPosition = positionMs;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            options.customData = customData;
            return this;
        }

        /**
         * This stub's build hands back the builder's single object, so setter calls made after
         * build still change it. Play services builds a new MediaLoadOptions on each call.
         */
        public MediaLoadOptions build() {
            return options;
        }
    }
}
