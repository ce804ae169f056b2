/*
 * Cue produced by WebVttParser, which adds start and end times to the id and text of SubtitleCue;
 * cuesAt treats the start as inclusive and the end as exclusive.
 */
package com.valsafen.android.internal.webvtt;

import com.valsafen.android.internal.subtitlecue.SubtitleCue;

/** A WebVTT cue with its times in microseconds. */
public class WebVttCue extends SubtitleCue {
    private final long startTime;
    private final long endTime;

    public WebVttCue(int id, String text, long startTime, long endTime) {
        super(id, text);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
