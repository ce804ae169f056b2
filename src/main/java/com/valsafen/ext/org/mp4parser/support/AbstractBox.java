/*
 * Holds a box's bytes and a payload view sliced from them. Subclasses read their fields in
 * parseContent, which parseDetails runs at most once per setBytes.
 */
package com.valsafen.ext.org.mp4parser.support;

import java.nio.ByteBuffer;

/**
 * An ISO BMFF box read from its bytes (header and payload); its fields are read from the payload
 * when parseDetails is first called.
 */
public abstract class AbstractBox {
    protected final String type;
    private ByteBuffer boxBytes;
    private ByteBuffer content;
    private boolean parsed;

    protected AbstractBox(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** Sets the whole box and where its payload starts. */
    public void setBytes(ByteBuffer boxBytes, int headerSize) {
        this.boxBytes = boxBytes;
        // The duplicate moves its own position, so the slice starts at the payload without
        // shifting boxBytes, and offsets in content begin at 0.
        ByteBuffer payload = boxBytes.duplicate();
        payload.position(headerSize);
        this.content = payload.slice();
        this.parsed = false;
    }

    public boolean isParsed() {
        return parsed;
    }

    /**
     * Synchronized so concurrent first calls parse only once; setBytes must have been called
     * before, or content is null.
     */
    public final synchronized void parseDetails() {
        if (parsed) return;
        // A duplicate is passed so the stored slice keeps position 0 for any parse after a later
        // setBytes.
        parseContent(content.duplicate());
        parsed = true;
    }

    protected abstract void parseContent(ByteBuffer content);

    /** The whole box, header included, ready to read. */
    public ByteBuffer getBoxBytes() {
        // Each copy shares the bytes but has its own position, so readers do not disturb each
        // other.
        ByteBuffer copy = boxBytes.duplicate();
        copy.rewind();
        return copy;
    }
}
