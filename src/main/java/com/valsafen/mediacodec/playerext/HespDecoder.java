/*
 * Holds at most one taken-in sample and an output-pending flag that gates the player's step.
 * decode sets both, resetOutputBuffer clears only the flag, and flush clears both. A skip flag
 * makes decode reject samples until a sync sample arrives. Every method locks the decoder.
 */
package com.valsafen.mediacodec.playerext;

import android.view.Surface;

import com.valsafen.android.internal.hesp2.Sample;

/**
 * A player's decoder. Here it keeps the timing of the sample taken in; frames are not decoded
 * into pictures or sound (no codec output), so players pace samples by the clock only.
 */
public class HespDecoder {
    /**
     * Kept after release, so getDecodedTime still reports the last sample until a flush.
     */
    private Sample decoded;
    private boolean outputPending;
    private boolean skipToSynchro;
    private Surface surface;

    /** Takes the sample in; false while skipping to a key frame and the sample is not one. */
    synchronized boolean decode(Sample sample) {
        // A rejected sample leaves the held sample and the pending flag untouched.
        if (skipToSynchro && !sample.isSync()) return false;
        // The first sync sample ends the skip.
        skipToSynchro = false;
        decoded = sample;
        outputPending = true;
        return true;
    }

    public synchronized boolean hasDecoded() {
        return decoded != null;
    }

    public synchronized long getDecodedTime() {
        // When nothing is held, time is -1 and duration is 0.
        return decoded == null ? -1 : decoded.getTime();
    }

    public synchronized long getCurrentDuration() {
        return decoded == null ? 0 : decoded.getDuration();
    }

    public synchronized boolean isDecodedSynchro() {
        return decoded != null && decoded.isSync();
    }

    /** Releases the output frame, to the surface when render is set. */
    public synchronized void resetOutputBuffer(boolean render) {
        // Clears only the pending flag; the held sample stays readable.
        outputPending = false;
    }

    synchronized boolean hasOutputPending() {
        return outputPending;
    }

    public synchronized void setSkipToSynchroFrame() {
        skipToSynchro = true;
    }

    public synchronized void setDecoderSurface(Surface surface) {
        this.surface = surface;
    }

    synchronized Sample lastDecoded() {
        return decoded;
    }

    /**
     * A pending skip to a key frame survives the flush.
     */
    synchronized void flush() {
        decoded = null;
        outputPending = false;
    }
}
