/*
 * Keeps the parsed Value itself under a fixed name, without casting; the reader and context go
 * unused.
 */
package com.valsafen.android.internal.attribute;

import com.valsafen.android.internal.parsing.ParseContext;
import com.valsafen.android.internal.parsing.Value;
import com.valsafen.android.internal.reader.SourceReader;

public class ObjectAttribute implements Attribute {
    public String name;
    public Value value;

    public ObjectAttribute(String name) {
        this.name = name;
    }

    @Override
    public void read(SourceReader reader, ParseContext context, Value value) {
        // Stores the reference as given, so null is accepted and a later read replaces it.
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    public Value getValue() {
        return value;
    }
}
