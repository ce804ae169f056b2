/*
 * Always typed PROGRESS by its constructor; the position is stored exactly as given.
 */
package com.valsafen.mediacodec.event;

/** Data was appended; carries the playback position in microseconds. */
public class ProgressEvent extends Event {
    private final long currentTime;

    public ProgressEvent(long currentTime) {
        super(MediaControllerEventTypes.PROGRESS);
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
