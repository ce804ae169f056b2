/*
 * Pairs each load state with an int code from 0 to 3 and maps codes back to states.
 */
package com.valsafen.android.api.player.track.texttrack;

/** Load state of a text track. */
public enum TextTrackReadyState {
    NONE(0),
    LOADING(1),
    LOADED(2),
    ERROR(3);

    private final int type;

    TextTrackReadyState(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The constant with the given type, or null when none has it. */
    public static TextTrackReadyState from(int type) {
        // For example, from(2) gives LOADED. Any code outside 0 to 3 gives null, so a caller must
        // check the result before use.
        for (TextTrackReadyState value : values()) {
            if (value.getType() == type) return value;
        }
        return null;
    }
}
