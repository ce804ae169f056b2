/*
 * Runs one daemon thread per track. The thread loops while the player is running, steps whenever
 * the player plays or a video seek is pending, and backs off when there is nothing to do. A step
 * either feeds the decoder one sample from the buffer pool or asks the subclass, through
 * renderSample, whether to release the pending output. step and seek both lock the player, so a
 * seek's flush cannot interleave with a step.
 */
package com.valsafen.mediacodec.playerext;

import com.valsafen.android.internal.hesp.TimeUtils;
import com.valsafen.android.internal.hesp2.BufferManager;
import com.valsafen.android.internal.hesp2.Sample;

/**
 * A track's player: a thread that, while playing or seeking, takes samples from the buffer,
 * decodes them and asks the subclass when to release each one.
 */
public abstract class AbstractPlayer {
    /**
     * Base idle sleep, multiplied as idle loops accumulate.
     */
    static final int IDLE_SLEEP_MS = 10;

    protected final HespDecoder hespDecoder;
    protected final AVSynchronizer synchronizer;
    protected final BufferManager bufferManager;
    protected final int idleRetries;
    protected final String tag;
    /** Release the next frame at once, whatever its time. */
    protected boolean shouldOutput;
    protected int player_state = PlayerConstants.STATE_CREATED;
    private volatile boolean playing;
    private volatile boolean running;
    private Thread thread;

    protected AbstractPlayer(HespDecoder decoder, AVSynchronizer synchronizer, BufferManager bufferManager, int idleRetries, String tag) {
        this.hespDecoder = decoder;
        this.synchronizer = synchronizer;
        this.bufferManager = bufferManager;
        this.idleRetries = idleRetries;
        this.tag = tag;
    }

    public void start() {
        // A second start is ignored. The thread field stays set after release, so a released
        // player cannot start again.
        if (thread != null) return;
        running = true;
        player_state = PlayerConstants.STATE_READY;
        thread = new Thread(this::loop, tag);
        thread.setDaemon(true);
        thread.start();
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void flush() {
        hespDecoder.flush();
    }

    public void clean() {
        flush();
    }

    /** Starts a seek: video decodes the next frames until the seek time is reached. */
    public synchronized void seek() {
        // A released player ignores seeks. Audio only flushes; video also enters SEEKING, so its
        // loop keeps stepping while paused.
        if (isStateForSeekCommand()) {
            flush();
            if (isVideo()) player_state = PlayerConstants.STATE_SEEKING;
        }
    }

    public void release() {
        running = false;
        player_state = PlayerConstants.STATE_RELEASED;
        // The loop ends at its next check of running; the thread is also interrupted.
        if (thread != null) thread.interrupt();
    }

    protected abstract boolean isVideo();

    protected abstract boolean isAudio();

    protected boolean isStateForSeekCommand() {
        return player_state != PlayerConstants.STATE_RELEASED;
    }

    /** 1 keeps the decoded frame for later; 0 lets the next one be decoded. */
    protected abstract int renderSample();

    protected void seekFinished() {
        player_state = PlayerConstants.STATE_READY;
    }

    protected void processDelay() {
    }

    protected void processStreamEnd() {
    }

    /** True when the lack of samples was handled. */
    protected boolean processNoSamples() {
        return false;
    }

    private void loop() {
        int idle = 0;
        while (running) {
            // Steps when playing, or when in SEEKING while the synchronizer still flags a video
            // seek. Otherwise step is never called.
            boolean worked = (playing || (player_state == PlayerConstants.STATE_SEEKING && synchronizer.isVideoSeeking())) && step();
            // The idle count caps at idleRetries. The sleep is IDLE_SLEEP_MS times idle/5, with a
            // floor of 1: 10 ms for the first nine idle loops, 20 ms for loops 10–14, and at most
            // 40 ms when idleRetries is 20.
            idle = worked ? 0 : Math.min(idle + 1, idleRetries);
            if (!worked) TimeUtils.sleepMillis(IDLE_SLEEP_MS * Math.max(1, idle / 5));
        }
    }

    /** One decode or release; false when there was nothing to do. */
    final synchronized boolean step() {
        // One sample at a time: a new one is polled only after the previous output has been
        // released.
        if (!hespDecoder.hasOutputPending()) {
            Sample sample = bufferManager.getPool().pollSample();
            if (sample == null) {
                // The hook's result is ignored; either way the step counts as idle.
                processNoSamples();
                return false;
            }
            if (sample.isEndOfStream()) {
                // Counts as idle, so after notifying, the loop backs off.
                processStreamEnd();
                return false;
            }
            // A rejected sample (while skipping to a key frame) counts as work, so the next one is
            // polled without sleeping.
            if (!hespDecoder.decode(sample)) return true;
            processDelay();
        }
        // 1 means the frame is not due yet: the step is idle, and the same output stays pending
        // for the next try.
        return renderSample() != 1;
    }
}
