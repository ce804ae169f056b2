/*
 * Uses the given time as both decode and presentation time, with an empty buffer and the sync flag
 * set.
 */
package com.valsafen.android.internal.hesp2;

import java.nio.ByteBuffer;

/** Marks the end of a track's stream; it has no data and no duration. */
public class EosSample extends Sample {
    public EosSample(long time) {
        super(time, time, 0, ByteBuffer.allocate(0), true);
    }

    @Override
    public boolean isEndOfStream() {
        return true;
    }
}
