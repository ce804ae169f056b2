package com.valsafen.android.internal.hesp2;

import java.util.List;

/**
 *  Interface for reading, querying and cleaning buffered samples.
 */
public interface BufferControl {
    // ============================================================
    // Return codes for BufferControl operations
    // ============================================================
    int STATUS_OK = 0;
    int STATUS_FULL = 1; // Buffer full, sample not added
    /**
     * The pool flushes and then retries the same sample exactly once.
     */
    int STATUS_FLUSH_RETRY = 2;     // Buffer must be flushed before retrying once
    int STATUS_SKIP = 3;   // Sample ignored, reported as STATUS_OK
    /**
     * Returned by the decoder buffer's status check for a sample.
     */
    int STATUS_DISCARD = 4;
    int STATUS_UNKNOWN = 5;

    /**
     * Moves the read position to the sample at the requested buffer position.
     *
     * @return the position that was read, or -1
     */
    long readSample(long time, BufferControl pool);
    // ============================================================
    // Query / inspection
    // ============================================================

    /**
     * Returns all currently buffered sample positions.
     *
     * @return list of buffered positions
     */
    List<Long> getBufferedPositions();

    // ============================================================
    // Lifecycle
    // ============================================================

    /**
     * Cleans and flushes the buffer.
     * All samples are discarded, buffer returns to initial state.
     */
    void clean();

    /**
     * Destroys the buffer pool.
     */
    void destroy();

    /**
     * Returns the next playable sample for rendering/decoding.
     *
     * @return the next sample or null if none is available
     */
    Sample pollSample();

}
