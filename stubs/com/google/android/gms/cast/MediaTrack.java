// Stand-in for Play services' MediaTrack (play-services-cast is not served): a track of a cast item.
package com.google.android.gms.cast;

public final class MediaTrack {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;

    private final long id;
    private final int type;

    private MediaTrack(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public static final class Builder {
        private final long id;
        private final int type;

        /**
         * Any type value is accepted here, whereas the Play services builder throws on an unknown
         * track type.
         */
        public Builder(long id, int type) {
            this.id = id;
            this.type = type;
        }

        public MediaTrack build() {
            return new MediaTrack(id, type);
        }
    }
}
