/*
 * Pairs each ready state with an int code from 0 to 4 and maps codes back to states.
 */
package com.valsafen.android.api.player;

/** The media ready state, in increasing order. */
public enum ReadyState {
    HAVE_NOTHING(0),
    HAVE_METADATA(1),
    HAVE_CURRENT_DATA(2),
    HAVE_FUTURE_DATA(3),
    HAVE_ENOUGH_DATA(4);

    private final int type;

    ReadyState(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The constant with the given type, or null when none has it. */
    public static ReadyState from(int type) {
        // Scans all five values in order. For example, from(3) gives HAVE_FUTURE_DATA, while a
        // code outside 0 to 4, such as -1 or 5, gives null, so callers must check the result.
        for (ReadyState value : values()) {
            if (value.getType() == type) return value;
        }
        return null;
    }
}
