/*
 * Value wrapping a list of strings; the list is kept as given rather than copied, so later changes
 * to it show through getValues.
 */
package com.valsafen.android.internal.values;

import com.valsafen.android.internal.parsing.Value;

import java.util.List;

public class StringArrayValue implements Value {
    private final List<String> values;

    public StringArrayValue(List<String> values) {
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }
}
