/*
 * Immutable Value pairing an int count with a String label; both are fixed at construction, and a
 * null label is accepted as given.
 */
package com.valsafen.android.internal.values;

import com.valsafen.android.internal.parsing.Value;

/** A count with its label. */
public class PairValue implements Value {
    private final int count;
    private final String label;

    public PairValue(int count, String label) {
        this.count = count;
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
