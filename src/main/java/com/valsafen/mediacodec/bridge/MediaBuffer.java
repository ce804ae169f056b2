/*
 * Contract of a buffer that takes initialization and media segments, removes time spans, limits
 * appends to a window and reports what it holds as TimeRanges.
 */
package com.valsafen.mediacodec.bridge;

import com.valsafen.mediacodec.bridge.timeranges.TimeRanges;

import java.nio.ByteBuffer;

/** A source buffer of the native pipeline for one MIME type, fed by the JS core; times in seconds. */
public interface MediaBuffer {
    /** The buffer cannot take the data. */
    class AppendNotPossibleException extends Exception {
        public AppendNotPossibleException(String message) {
            super(message);
        }
    }

    void abort();

    /**
     * The exception is checked, so every append call site must handle a refused append.
     */
    void appendData(ByteBuffer data, int id) throws AppendNotPossibleException;

    void appendData(ByteBuffer data, double timestamp, int id) throws AppendNotPossibleException;

    void appendInitializer(ByteBuffer initializer, int id) throws AppendNotPossibleException;

    TimeRanges getBuffered();

    String getMimeType();

    void onBufferedChanged();

    void remove(double start, double end);

    void setAppendWindow(double start, double end);

    void destroy();
}
