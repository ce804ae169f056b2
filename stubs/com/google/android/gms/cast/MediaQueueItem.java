// Stand-in for Play services' MediaQueueItem (play-services-cast is not served): the item a receiver
// plays, with the custom data it was loaded with.
package com.google.android.gms.cast;

import org.json.JSONObject;

public final class MediaQueueItem {
    private final MediaInfo media;
    private final JSONObject customData;

    private MediaQueueItem(MediaInfo media, JSONObject customData) {
        this.media = media;
        this.customData = customData;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public static final class Builder {
        private final MediaInfo media;
        private JSONObject customData;

        public Builder(MediaInfo media) {
            this.media = media;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(media, customData);
        }
    }
}
