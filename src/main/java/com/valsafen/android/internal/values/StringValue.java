/*
 * Immutable Value holding one String, returned exactly as it was passed in.
 */
package com.valsafen.android.internal.values;

import com.valsafen.android.internal.parsing.Value;

public class StringValue implements Value {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
