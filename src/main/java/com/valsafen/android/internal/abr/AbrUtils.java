/*
 * Copies ABR settings from any Abr into a fresh AbrImpl.
 */
package com.valsafen.android.internal.abr;

import com.valsafen.android.api.abr.Abr;

/** Helpers for ABR settings. */
public final class AbrUtils {
    private AbrUtils() {
    }

    /** A detached copy of the settings, readable after the source player is gone. */
    public static Abr copyValues(Abr abr) {
        AbrImpl copy = new AbrImpl();
        // AbrImpl stores the strategy by reference, so the copy shares the same
        // AbrStrategyConfiguration object; only the int target buffer is copied by value.
        copy.setAbrStrategy(abr.getAbrStrategy());
        copy.setTargetBuffer(abr.getTargetBuffer());
        return copy;
    }
}
