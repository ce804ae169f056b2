package com.valsafen.android.internal.attribute;

import com.valsafen.android.internal.parsing.ParseContext;
import com.valsafen.android.internal.parsing.Value;
import com.valsafen.android.internal.reader.SourceReader;

/**
 * A named attribute that takes its content from an already parsed value; each implementation casts
 * that value to the type it expects.
 */
public interface Attribute {
    /**
     * Read the value associated with the attribute.
     *
     * @param reader  The reader for reading the source of the value
     * @param context The parsing context
     * @param value   The value associated with attribute
     */
    void read(SourceReader reader, ParseContext context, Value value);

    /**
     * Returns the name for this attribute.
     * @return the attribute name
     */
    String getName();
}
