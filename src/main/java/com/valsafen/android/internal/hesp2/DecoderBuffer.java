/*
 * A FIFO of samples in which nextSample, clear and signalEnd hold the instance lock. getStatus
 * takes no lock and reads only the synchronizer's clock.
 */
package com.valsafen.android.internal.hesp2;

import com.valsafen.mediacodec.playerext.AVSynchronizer;

import java.util.ArrayDeque;

/** Samples queued for a decoder, checked against the playback clock. */
public class DecoderBuffer {
    private final AVSynchronizer synchronizer;
    private final ArrayDeque<Sample> queue = new ArrayDeque<>();

    public DecoderBuffer(AVSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    public synchronized Sample nextSample() {
        // poll returns null on an empty queue instead of waiting for a sample.
        return queue.poll();
    }

    public synchronized void clear() {
        queue.clear();
    }

    /** Queues the end-of-stream marker at the playback position. */
    public synchronized void signalEnd() {
        queue.add(new EosSample(synchronizer.getCurrentTime()));
    }

    /** A sample that ended before the playback position is discarded. */
    public int getStatus(Sample sample) {
        // With the clock at 2,000,000 µs, a sample ending at 1,960,000 is discarded and one ending
        // exactly at 2,000,000 is kept. End-of-stream samples are never discarded.
        if (!sample.isEndOfStream() && sample.getEndUs() < synchronizer.getCurrentTime()) {
            return BufferControl.STATUS_DISCARD;
        }
        return BufferControl.STATUS_OK;
    }
}
