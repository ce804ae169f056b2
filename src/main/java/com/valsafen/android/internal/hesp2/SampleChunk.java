package com.valsafen.android.internal.hesp2;

import java.nio.ByteBuffer;

/**
 * A single media sample held in a {@link ByteBuffer}.
 * It is always reported as a sync sample.
 */
public class SampleChunk extends BaseChunk {

    /**
     * The sample is always reported as a sync sample, so the decoder never needs to wait for a key
     * frame.
     */
    public SampleChunk(long bytePositionInFile, ByteBuffer inputBuffer, long dtsUs, long ptsUs) {
        super(bytePositionInFile, inputBuffer, dtsUs, ptsUs);
    }

    @Override
    public boolean isSyncSample() {
        return true;
    }
}
