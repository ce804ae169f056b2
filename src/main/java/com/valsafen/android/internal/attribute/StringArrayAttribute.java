/*
 * Turns the string list of a parsed StringArrayValue into a fixed-size array stored under a fixed
 * name.
 */
package com.valsafen.android.internal.attribute;

import com.valsafen.android.internal.parsing.ParseContext;
import com.valsafen.android.internal.parsing.Value;
import com.valsafen.android.internal.reader.SourceReader;
import com.valsafen.android.internal.values.StringArrayValue;

import java.util.List;

public class StringArrayAttribute implements Attribute {
    public String name;
    public String[] values;

    public StringArrayAttribute(String name) {
        this.name = name;
    }

    @Override
    public void read(SourceReader reader, ParseContext context, Value value) {
        List<String> list = ((StringArrayValue) value).getValues();
        // The array is sized from the list, so an empty list gives a zero-length array; each read
        // builds a new array instead of holding the list.
        values = new String[list.size()];
        int i = 0;
        for (String val : list) {
            values[i] = val;
            i++;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public String[] getValues() {
        return values;
    }
}
