/*
 * Audio track player whose thread starts on construction. Each decoded sample is held until the
 * clock comes within EARLY_US of it and is then released. The end-of-stream sample is reported to
 * the buffer's sink.
 */
package com.valsafen.mediacodec.playerext;

import com.valsafen.android.internal.hesp2.BufferManager;
import com.valsafen.android.internal.hesp2.BufferSink;

/** The audio side of the player: releases samples as the clock reaches them. */
public class AudioPlayer extends AbstractPlayer {
    public AudioPlayer(AVSynchronizer synchronizer, BufferManager bufferManager) {
        // The idle back-off cap comes from HespConfig.
        super(new HespDecoder(), synchronizer, bufferManager, com.valsafen.android.internal.hesp.HespConfig.getIdleRetries(), "HESP_AudioPlayer");
        start();
    }

    @Override
    protected boolean isVideo() {
        return false;
    }

    @Override
    protected boolean isAudio() {
        return true;
    }

    @Override
    protected int renderSample() {
        // A sample at 1_020_000 with the clock at 1_000_000 is 20_000 ahead, beyond EARLY_US, so
        // it waits; at 1_015_000 it is released. Late samples are never dropped here.
        if (hespDecoder.getDecodedTime() > synchronizer.getCurrentTime() + AVSynchronizer.EARLY_US) return 1;
        hespDecoder.resetOutputBuffer(true);
        return 0;
    }

    @Override
    protected void processStreamEnd() {
        BufferSink sink = bufferManager.getSink();
        // With no sink, the end goes unreported.
        if (sink != null) sink.notifyEnd();
    }
}
