/*
 * Pairs each text track format with a lowercase string and maps strings back to formats.
 */
package com.valsafen.android.api.player.track.texttrack;

/** The format of a text track. */
public enum TextTrackType {
    NONE(""),
    WEBVTT("webvtt"),
    CEA608("cea608"),
    SRT("srt"),
    TTML("ttml"),
    DATERANGE("daterange"),
    ID3("id3"),
    EMSG("emsg");

    private final String type;

    TextTrackType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The constant with the given type, or null when none has it. */
    public static TextTrackType from(String type) {
        // A case-sensitive scan in declaration order. For example, from("ttml") gives TTML, while
        // from("TTML") or from(null) gives null, since equals on a stored string never matches
        // null.
        for (TextTrackType value : values()) {
            if (value.getType().equals(type)) return value;
        }
        return null;
    }
}
