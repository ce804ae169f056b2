/*
 * Declares a buffer's contract: taking operations and range updates, a samples-added listener, an
 * emptiness check, teardown, and access to its sink and pool.
 */
package com.valsafen.android.internal.hesp2;

public interface BufferManager {
    public interface Listener {
        void onSamplesAdded(boolean fullBuffer);
    }

    void onRangeUpdate(long rangeStart, long rangeEnd);

    void setListener(Listener listener);

    boolean offer(BufferOperation operation);

    boolean isEmpty();

    void destroy();

    BufferSink getSink();

    BufferPool getPool();
}
