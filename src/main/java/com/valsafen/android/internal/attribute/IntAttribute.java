/*
 * Holds a named int copied from a parsed IntValue; read ignores the reader and context.
 */
package com.valsafen.android.internal.attribute;

import com.valsafen.android.internal.parsing.ParseContext;
import com.valsafen.android.internal.parsing.Value;
import com.valsafen.android.internal.reader.SourceReader;
import com.valsafen.android.internal.values.IntValue;

public class IntAttribute implements Attribute {
    public String name;
    public int value = 0;

    public IntAttribute(String name) {
        this.name = name;
    }

    @Override
    public void read(SourceReader reader, ParseContext context, Value value) {
        // A Value that is not an IntValue throws ClassCastException; each call overwrites, and the
        // field stays 0 before the first read.
        this.value = ((IntValue) value).getValue();
    }

    @Override
    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
