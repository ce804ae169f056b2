/*
 * Holds the five values of one sideloaded track as final fields. They are set once in the
 * constructor, each has a getter, and none is validated, so any of the references may be null.
 */
package com.valsafen.android.api.source;

import com.valsafen.android.api.player.track.texttrack.TextTrackKind;

/** A sideloaded text track of a source. */
public class TextTrackDescription {
    private final String src;
    private final String label;
    private final String srclang;
    /**
     * May be null, since the constructor checks nothing. TextTrackKind.from also returns null for
     * unknown strings, and that null passes straight through.
     */
    private final TextTrackKind kind;
    private final boolean isDefault;

    public TextTrackDescription(String src, String label, String srclang, TextTrackKind kind, boolean isDefault) {
        this.src = src;
        this.label = label;
        this.srclang = srclang;
        this.kind = kind;
        this.isDefault = isDefault;
    }

    public String getSrc() {
        return src;
    }

    public String getLabel() {
        return label;
    }

    public String getSrclang() {
        return srclang;
    }

    public TextTrackKind getKind() {
        return kind;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
