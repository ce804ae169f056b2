/*
 * Drives video output on top of AbstractPlayer. It builds a VideoDecoder that shares the
 * synchronizer and the DRM controller, starts, and registers as the synchronizer's video listener.
 * renderSample takes a frame status from the seek check or from the synchronizer, then releases
 * the decoder's output buffer to match. During a video seek, each frame is compared with the seek
 * target until one comes close enough to end the seek.
 */
package com.valsafen.mediacodec.playerext;

import android.view.Surface;

import com.valsafen.android.internal.drm.DefaultDrmController;
import com.valsafen.android.internal.hesp.HespConfig;
import com.valsafen.android.internal.hesp.TimeUtils;
import com.valsafen.android.internal.hesp2.BufferManager;
import com.valsafen.android.internal.hesp2.Sample;

public class VideoPlayer extends AbstractPlayer implements PlayerConstants, AVSynchronizer.SynchronizerVideoListener {
    private static final String TAG = "HESP_VideoPlayer";

    /**
     * When true, a poll that finds no samples during a seek sets shouldOutput, so the next
     * renderSample releases the buffer with true and returns 0.
     */
    private static boolean SHOW_SYNCHRO_FRAME_AFTER_SEEKING = false;
    /**
     * Margin added to the decoded time before it is compared with the seek target.
     */
    private static final long CORRECTION_OF_SEEK_FINISHED_TIME = 1000;

    public VideoPlayer(AVSynchronizer synchronizer, DefaultDrmController drmController, BufferManager bufferManager) {
        super(new VideoDecoder(synchronizer, drmController), synchronizer, bufferManager, HespConfig.getIdleRetries(), TAG);
        start();
        synchronizer.setVideoListener(this);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected boolean isAudio() {
        return false;
    }


    @Override
    public void flush() {
        super.flush();
    }

    @Override
    public void clean() {
        flush();
    }

    public boolean hasDecoded() {
        return hespDecoder.hasDecoded();
    }

    private boolean isSeekActive() {
        return synchronizer.isVideoSeeking();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    protected boolean isStateForSeekCommand() {
        if (synchronizer.isSurfaceInvalid())
            return false;
        return super.isStateForSeekCommand();
    }

    /* Presents the frame and releases the buffer */
    @Override
    protected int renderSample() {
        long sampleTime = hespDecoder.getDecodedTime();
        long duration = hespDecoder.getCurrentDuration();
        int frameStatus = 0;
        // The status is computed before the shouldOutput check, so seekFrameStatus can still end a
        // seek on this call.
        if (isSeekActive())
            frameStatus = seekFrameStatus(sampleTime, duration);
        else
            frameStatus = synchronizer.getVideoStatus(sampleTime, duration);
        if (shouldOutput) {
            shouldOutput = false;
            hespDecoder.resetOutputBuffer(true);
            return 0;
        }
        // Status 1 returns without releasing the buffer. Status 0 releases it with true, and 2 and
        // 4 release it with false. Status 3 calls setSkipToSynchroFrame and then releases with
        // true.
        switch (frameStatus) {
            case 0:
                hespDecoder.resetOutputBuffer(true);
                break;
            case 1:
                return 1;
            case 2:
                hespDecoder.resetOutputBuffer(false);
                break;
            case 3:
                hespDecoder.setSkipToSynchroFrame();
                hespDecoder.resetOutputBuffer(true);
                break;
            case 4:
                hespDecoder.resetOutputBuffer(false);
                break;
            default:
                break;
        }

        return 0;
    }

    @Override
    protected void seekFinished() {
        player_state = 2;
        synchronizer.endVideoSeeking();

    }

    /*
     * Frame status while seeking; ends the seek once the target time is reached.
     */
    private synchronized int seekFrameStatus(long sampleTime, long duration) {
        // With a seek target of 10000, a frame at 9000 ends the seek because 9000 + 1000 >= 10000.
        // A frame at 8500 yields 2 if isDecodedSynchro is true, otherwise 4.
        if (sampleTime + CORRECTION_OF_SEEK_FINISHED_TIME >= synchronizer.getVideoSeekingTime()) {
            seekFinished();
            return 0;
        }
        return hespDecoder.isDecodedSynchro() ? 2 : 4;
    }

    @Override
    protected void processDelay() {
        synchronizer.checkVideoDelay();
    }

    @Override
    protected void processStreamEnd() {
        synchronizer.dispatchVideoStreamEnd();
    }

    @Override
    protected synchronized boolean processNoSamples() {
        // Reports true during a seek after a 30 ms pause. Otherwise it reports true only while
        // nothing has been decoded, after notifying the synchronizer.
        if (isSeekActive()) {
            shouldOutput = SHOW_SYNCHRO_FRAME_AFTER_SEEKING;
            TimeUtils.sleepMillis(30);
            return true;
        }
        if (!hespDecoder.hasDecoded()) {
            synchronizer.noVideoSamples();
            return true;
        }
        return false;
    }

    public synchronized void setSurface(Surface surface) {
        if (player_state != 4)
            hespDecoder.setDecoderSurface(surface);
    }

    Sample getSampleForAfterSetSurface() {
        return ((VideoDecoder)hespDecoder).getSampleForAfterSetSurface();
    }
}
