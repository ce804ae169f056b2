/*
 * Immutable Value holding a single int, fixed once in the constructor.
 */
package com.valsafen.android.internal.values;

import com.valsafen.android.internal.parsing.Value;

public class IntValue implements Value {
    private final int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
