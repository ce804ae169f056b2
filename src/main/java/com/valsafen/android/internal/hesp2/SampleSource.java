package com.valsafen.android.internal.hesp2;

/** A buffer that players take samples from; its listener is the buffer manager's. */
public interface SampleSource extends BufferManager {
}
