package com.valsafen.android.internal.mp4;

import com.valsafen.android.internal.hesp2.BufferOperation;
import com.valsafen.android.internal.hesp2.InitSegment;

/**
 * Where a buffer stands with its initialisation: no init yet, an init waiting to be parsed, ready
 * for media segments, waiting for an init (media came first), or failed (an unreadable init).
 * An init segment may carry media of its own (moof + mdat after the moov).
 */
public class SegmentQueue {
    private enum State { EMPTY, INIT_PENDING, READY, WAITING, FAILED }

    private State state = State.EMPTY;
    private boolean mediaInInit;
    private BufferOperation mediaSegment;

    public void reset() {
        state = State.EMPTY;
        mediaInInit = false;
        mediaSegment = null;
    }

    /** An init segment came: it is pending when it holds a moov; unreadable bytes fail the queue. */
    public void setInit(BufferOperation init) {
        examine(init.getData());
    }

    private boolean examine(java.nio.ByteBuffer data) {
        try {
            java.util.List<Boxes.Box> boxes = Boxes.list(data);
            if (Boxes.find(boxes, "moov") == null) return false;
            state = State.INIT_PENDING;
            mediaInInit = Boxes.find(boxes, "moof") != null;
            return true;
        } catch (RuntimeException e) {
            state = State.FAILED;
            return false;
        }
    }

    public boolean isInitPending() {
        return state == State.INIT_PENDING;
    }

    /** The pending init also carries media samples. */
    public boolean hasMediaSegment() {
        return mediaInInit;
    }

    public void setMediaSegment(BufferOperation segment) {
        mediaSegment = segment;
        mediaInInit = false;
    }

    public void completeInit() {
        state = State.READY;
    }

    public boolean isReady() {
        return state == State.READY;
    }

    public boolean isFailed() {
        return state == State.FAILED;
    }

    public boolean isWaiting() {
        return state == State.WAITING;
    }

    /**
     * A media segment came before any init: a self-initialising one (with its own moov) is its own
     * init; otherwise the queue waits for an init segment and null is returned.
     */
    public InitSegment resolveInit(BufferOperation segment) {
        if (examine(segment.getData())) {
            return new InitSegment(segment.getCallback(), segment.getData());
        }
        if (state != State.FAILED) state = State.WAITING;
        return null;
    }
}
