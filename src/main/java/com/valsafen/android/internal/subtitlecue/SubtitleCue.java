/*
 * Immutable pair of an int id and the cue text, both fixed at construction.
 */
package com.valsafen.android.internal.subtitlecue;

/** A cue of a parsed subtitle file. */
public class SubtitleCue {
    private final int id;
    private final String text;

    public SubtitleCue(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
