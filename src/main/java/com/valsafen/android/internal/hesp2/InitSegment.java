/*
 * A buffer operation with a zero time offset whose isInitSegment answers true.
 */
package com.valsafen.android.internal.hesp2;

import java.nio.ByteBuffer;

/** An initialisation segment (ftyp + moov), possibly followed by media. */
public class InitSegment extends BufferOperation {
    public InitSegment(int id, ByteBuffer data) {
        super(id, data, 0L);
    }

    @Override
    public boolean isInitSegment() {
        return true;
    }

    @Override
    public BufferOperation copy() {
        // getData hands over a duplicate, and the constructor copies that again, so the copy owns
        // its bytes.
        return new InitSegment(getCallback(), getData());
    }
}
