/*
 * Carries one segment with its callback id and time offset and keeps a private copy of the bytes.
 * Readers get duplicates of that copy, and InitSegment subclasses it to mark init segments.
 */
package com.valsafen.android.internal.hesp2;

import java.nio.ByteBuffer;

/**
 * A segment handed to a buffer: its data (null marks the end of the stream), the time offset in
 * microseconds added to its samples, and the id its callback answers.
 */
public class BufferOperation {
    private final int id;
    private final ByteBuffer data;
    private final long time;

    public BufferOperation(int id, ByteBuffer data, long timeUs) {
        this.id = id;
        // A null buffer stays null instead of being copied, which is what isEndOfStream tests.
        this.data = data == null ? null : copy(data);
        this.time = timeUs;
    }

    /** The caller may reuse its buffer once the call returns, so the bytes from position to limit are copied. */
    private static ByteBuffer copy(ByteBuffer data) {
        // duplicate leaves the caller's position and limit untouched, so making the copy consumes
        // nothing from the caller's buffer.
        ByteBuffer source = data.duplicate();
        ByteBuffer out = ByteBuffer.allocate(source.remaining());
        out.put(source);
        // flip sets the position to 0 and the limit to the bytes written. A source with 5 bytes
        // remaining gives a buffer with position 0 and limit 5.
        out.flip();
        return out;
    }

    public boolean isEndOfStream() {
        return data == null;
    }

    public boolean isInitSegment() {
        return false;
    }

    public BufferOperation copy() {
        // The constructor copies data again, so the original and the copy never share a backing
        // array.
        return new BufferOperation(id, data, time);
    }

    public int getCallback() {
        return id;
    }

    /** The segment's bytes, ready to read from the start. */
    public ByteBuffer getData() {
        // Each call returns a fresh duplicate, so one reader advancing its position does not move
        // another's.
        return data == null ? null : data.duplicate();
    }

    public long getTime() {
        return time;
    }
}
