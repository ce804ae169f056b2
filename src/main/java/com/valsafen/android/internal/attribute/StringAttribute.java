/*
 * Holds a named string taken from a parsed StringValue; read ignores the reader and context.
 */
package com.valsafen.android.internal.attribute;

import com.valsafen.android.internal.parsing.ParseContext;
import com.valsafen.android.internal.parsing.Value;
import com.valsafen.android.internal.reader.SourceReader;
import com.valsafen.android.internal.values.StringValue;

public class StringAttribute implements Attribute {
    public String name;
    public String value;

    public StringAttribute(String name) {
        this.name = name;
    }

    @Override
    public void read(SourceReader reader, ParseContext context, Value value) {
        // Any other Value type throws ClassCastException; the field stays null until the first
        // read, and each read overwrites it.
        this.value = ((StringValue) value).getValue();
    }

    @Override
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
