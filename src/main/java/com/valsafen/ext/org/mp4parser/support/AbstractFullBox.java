/*
 * Splits the first payload word into version and flags for subclasses, whose parseContent must
 * call parseVersionAndFlags before reading anything else.
 */
package com.valsafen.ext.org.mp4parser.support;

import java.nio.ByteBuffer;

/** A box whose payload starts with a version byte and 24 bits of flags. */
public abstract class AbstractFullBox extends AbstractBox {
    protected int version;
    protected int flags;

    protected AbstractFullBox(String type) {
        super(type);
    }

    protected final void parseVersionAndFlags(ByteBuffer content) {
        int word = content.getInt();
        // Example: 0x01000002 gives version 1 and flags 2.
        version = word >>> 24;
        flags = word & 0xFFFFFF;
    }

    public int getVersion() {
        if (!isParsed()) parseDetails();
        return version;
    }
}
