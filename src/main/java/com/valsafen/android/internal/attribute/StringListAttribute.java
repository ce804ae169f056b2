/*
 * Holds, under a fixed name, whatever list object a parsed StringListValue returns, without making
 * its own copy; reader and context are unused.
 */
package com.valsafen.android.internal.attribute;

import com.valsafen.android.internal.parsing.ParseContext;
import com.valsafen.android.internal.parsing.Value;
import com.valsafen.android.internal.reader.SourceReader;
import com.valsafen.android.internal.values.StringListValue;

import java.util.List;

public class StringListAttribute implements Attribute {
    public String name;
    public List<String> values;

    public StringListAttribute(String name) {
        this.name = name;
    }

    @Override
    public void read(SourceReader reader, ParseContext context, Value value) {
        // A Value that is not a StringListValue throws ClassCastException; values is null before
        // the first read.
        this.values = ((StringListValue) value).getValues();
    }

    @Override
    public String getName() {
        return name;
    }

    public List<String> getValues() {
        return values;
    }
}
