/*
 * The decode time, pts, duration, payload and sync flag are fixed at construction. The start and
 * end span and the track format can change later through setters. Several getter pairs, such as
 * getTime and getTimeUs, read the same field under two names.
 */
package com.valsafen.android.internal.hesp2;

import com.valsafen.android.internal.mediaformat.TrackFormat;

import java.nio.ByteBuffer;

/**
 * One media sample (an access unit) of a track. Times are in microseconds: time is the decode
 * time the buffer orders samples by, pts the presentation time; start and end span the sample
 * on the buffer's timeline.
 */
public class Sample {
    private final long time;
    private final long pts;
    private final long duration;
    private final ByteBuffer data;
    private final boolean sync;
    private long startTime;
    private long endTime;
    private TrackFormat track;

    public Sample(long time, long pts, long duration, ByteBuffer data, boolean sync) {
        this.time = time;
        this.pts = pts;
        this.duration = duration;
        this.data = data;
        this.sync = sync;
        this.startTime = time;
        // Decode time 1,000,000 with duration 40,000 gives an end of 1,040,000. There is no
        // overflow check, so a duration near Long.MAX_VALUE wraps to a negative end.
        this.endTime = time + duration;
    }

    public long getTime() {
        return time;
    }

    public long getTimeUs() {
        return time;
    }

    public long getPts() {
        return pts;
    }

    public long getDuration() {
        return duration;
    }

    public long getDurationUs() {
        return duration;
    }

    /** Size of the payload in bytes. */
    public int getSize() {
        // remaining counts the bytes from position to limit, so the size shrinks if a reader
        // advances the buffer that getData returns.
        return data == null ? 0 : data.remaining();
    }

    public boolean isSync() {
        return sync;
    }

    public boolean isEndOfStream() {
        return false;
    }

    public ByteBuffer getData() {
        // This returns the stored buffer itself, not a duplicate, so reading from it moves the
        // position that getSize depends on.
        return data;
    }

    public TrackFormat getTrack() {
        return track;
    }

    /** The format of the track the sample belongs to. */
    public TrackFormat getFormat() {
        // Reads the same field as getTrack and is null until setTrack is called.
        return track;
    }

    public void setTrack(TrackFormat track) {
        this.track = track;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartUs() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        // The setters leave time, pts and duration alone, so once either is changed, getEndUs
        // minus getStartUs may differ from getDuration.
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getEndUs() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String describe() {
        // isEndOfStream is overridable, so the description of an EosSample ends in EOS.
        return "Sample time: " + time + " pts: " + pts + " duration: " + duration + " size: " + getSize()
                + " sync: " + sync + (isEndOfStream() ? " EOS" : "");
    }
}
