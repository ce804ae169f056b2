/*
 * Reports two read-only int totals of buffered media, one for segments and one for bytes.
 */
package com.valsafen.android.api.metrics;

/** Counts of buffered segments. */
public interface BufferedSegments {
    int getAmountOfBufferedSegments();

    int getAmountOfBufferedBytes();
}
