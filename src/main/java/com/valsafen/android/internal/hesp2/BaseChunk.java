/*
 * Adds to Sample the byte position the sample was read from, with duration fixed at zero. isSync
 * is routed to the subclass's isSyncSample, so the false sync flag passed to Sample is ignored.
 */
package com.valsafen.android.internal.hesp2;

import java.nio.ByteBuffer;

/** A sample read from a given byte position of a file; its sync flag comes from the subclass. */
public abstract class BaseChunk extends Sample {
    public final long bytePositionInFile;

    public BaseChunk(long bytePositionInFile, ByteBuffer data, long dtsUs, long ptsUs) {
        super(dtsUs, ptsUs, 0, data, false);
        this.bytePositionInFile = bytePositionInFile;
    }

    public abstract boolean isSyncSample();

    @Override
    public boolean isSync() {
        return isSyncSample();
    }
}
