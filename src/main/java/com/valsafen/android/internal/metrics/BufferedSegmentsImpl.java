/*
 * An immutable pair of counts, buffered segments and buffered bytes, fixed at construction and
 * returned unchanged by the getters.
 */
package com.valsafen.android.internal.metrics;

import com.valsafen.android.api.metrics.BufferedSegments;

public class BufferedSegmentsImpl implements BufferedSegments {
    private final int amountOfBufferedSegments;
    /**
     * An int holds at most 2,147,483,647, so the byte count cannot exceed about 2 GiB.
     */
    private final int amountOfBufferedBytes;

    public BufferedSegmentsImpl(int amountOfBufferedSegments, int amountOfBufferedBytes) {
        this.amountOfBufferedSegments = amountOfBufferedSegments;
        this.amountOfBufferedBytes = amountOfBufferedBytes;
    }

    @Override
    public int getAmountOfBufferedSegments() {
        return amountOfBufferedSegments;
    }

    @Override
    public int getAmountOfBufferedBytes() {
        return amountOfBufferedBytes;
    }
}
