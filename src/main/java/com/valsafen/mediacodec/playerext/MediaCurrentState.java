/*
 * Only a namespace for PlayedRange; the private constructor prevents instances.
 */
package com.valsafen.mediacodec.playerext;

/** Playback state shared by the pipeline. */
public final class MediaCurrentState {
    private MediaCurrentState() {
    }

    /** A played span, in microseconds. */
    public static final class PlayedRange {
        /**
         * Public and mutable; AVSynchronizer only creates ranges with end greater than start.
         */
        public long start;
        public long end;

        public PlayedRange(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }
}
