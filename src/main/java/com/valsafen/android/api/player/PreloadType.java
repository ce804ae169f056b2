/*
 * Maps each preload choice to its lowercase string and back.
 */
package com.valsafen.android.api.player;

/** How much the player loads before play. */
public enum PreloadType {
    NONE("none"),
    METADATA("metadata"),
    AUTO("auto");

    private final String type;

    PreloadType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The constant with the given type, or null when none has it. */
    public static PreloadType from(String type) {
        // The match is exact and case-sensitive: from("auto") gives AUTO, but from("AUTO") or
        // from(null) gives null, because equals on a stored string never matches null.
        for (PreloadType value : values()) {
            if (value.getType().equals(type)) return value;
        }
        return null;
    }
}
