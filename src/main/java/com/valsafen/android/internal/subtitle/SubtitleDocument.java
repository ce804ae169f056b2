package com.valsafen.android.internal.subtitle;

import com.valsafen.android.internal.subtitlecue.SubtitleCue;

/** The cues of a parsed subtitle file. */
public interface SubtitleDocument {
    /** The cues shown at the given time in microseconds. */
    Iterable<SubtitleCue> cuesAt(long timeUs);
}
