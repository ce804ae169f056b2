/*
 * Three modes with no stored string; from matches on the constant names instead.
 */
package com.valsafen.android.api.player.track.texttrack;

/** Whether a text track is off, loaded without display, or shown. */
public enum TextTrackMode {
    DISABLED,
    HIDDEN,
    SHOWING;

    /** The mode named by a script value ("disabled", "hidden", "showing"), or null. */
    public static TextTrackMode from(String mode) {
        // Compares with equalsIgnoreCase, so "Showing" also gives SHOWING, and null never matches.
        for (TextTrackMode value : values()) {
            if (value.name().equalsIgnoreCase(mode)) return value;
        }
        return null;
    }
}
