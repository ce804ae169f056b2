/*
 * Maps each kind to its lowercase string and back.
 */
package com.valsafen.android.api.player.track.texttrack;

/** What a text track is for. */
public enum TextTrackKind {
    SUBTITLES("subtitles"),
    CAPTIONS("captions"),
    DESCRIPTIONS("descriptions"),
    CHAPTERS("chapters"),
    METADATA("metadata");

    private final String type;

    TextTrackKind(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The constant with the given type, or null when none has it. */
    public static TextTrackKind from(String type) {
        // The match is exact and case-sensitive: from("captions") gives CAPTIONS, while
        // from("Captions"), an unknown word or null all give null.
        for (TextTrackKind value : values()) {
            if (value.getType().equals(type)) return value;
        }
        return null;
    }
}
