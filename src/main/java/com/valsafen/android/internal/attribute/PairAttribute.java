/*
 * Copies the count and label out of a parsed PairValue into two fields kept under a fixed name;
 * the reader and context go unused.
 */
package com.valsafen.android.internal.attribute;

import com.valsafen.android.internal.parsing.ParseContext;
import com.valsafen.android.internal.parsing.Value;
import com.valsafen.android.internal.reader.SourceReader;
import com.valsafen.android.internal.values.PairValue;

public class PairAttribute implements Attribute {
    public String name;
    public int count = 0;
    public String label = null;

    public PairAttribute(String name) {
        this.name = name;
    }

    @Override
    public void read(SourceReader reader, ParseContext context, Value value) {
        // Any other Value type throws ClassCastException; until the first read, count is 0 and
        // label is null.
        PairValue pair = (PairValue) value;
        count = pair.getCount();
        label = pair.getLabel();
    }

    @Override
    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
