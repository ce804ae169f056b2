/*
 * Lets a decoder pull samples, reset, end the stream and check samples against a buffer without
 * knowing its concrete type.
 */
package com.valsafen.android.internal.hesp2;

/** The decoder side of a buffer pool. */
public interface BufferSink {
    Sample getNextSample();

    void clearSourceBuffer();

    void notifyEnd();

    int checkSample(Sample sample);
}
