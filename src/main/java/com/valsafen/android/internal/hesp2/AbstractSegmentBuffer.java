/*
 * Buffers the segments of one audio or video track and parses them into samples on a dedicated
 * worker thread. offer queues each segment and wakes the worker. Each worker step first rebuilds
 * the parser and queue if a seek is pending, then isEmpty handles the head segment. An
 * end-of-stream segment marks the track's end, an init segment sets up the track through
 * initTrack, and media data goes through writeSegment to a FragmentReader. The head stays queued
 * while it is parsed, and onSegmentDone removes it, reports to its callback and reschedules the
 * worker while more remain.
 */
package com.valsafen.android.internal.hesp2;

import android.media.MediaFormat;

import com.valsafen.android.api.error.ErrorCode;
import com.valsafen.android.internal.hesp.HespBlocker;
import com.valsafen.android.internal.hesp.HespConfig;
import com.valsafen.android.internal.mp4.FragmentReader;
import com.valsafen.android.internal.mp4.InitSegmentParser;
import com.valsafen.android.internal.mp4.MediaFormatFactory;
import com.valsafen.android.internal.mp4.SegmentQueue;
import com.valsafen.android.internal.mediaformat.TrackFormat;
import com.valsafen.android.internal.mp4.TrackInfo;
import com.valsafen.mediacodec.event.DrmRequestEventHelper;
import com.valsafen.mediacodec.event.ErrorEvent;
import com.valsafen.mediacodec.event.EventDispatcher;
import com.valsafen.mediacodec.event.MediaControllerEventTypes;
import com.valsafen.mediacodec.event.ProgressEvent;
import com.valsafen.mediacodec.playerext.AVSynchronizer;
import com.valsafen.mediacodec.playerext.PlayerThread;
import com.valsafen.mediacodec.util.SharedCallbackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractSegmentBuffer extends BufferPool implements FragmentReader.Callback {

    public static final String SEGMENT_BUF_TAG = "HESP_SegmentBuf";

    /**
     * Set once by destroy, so repeated destroy calls do nothing and beginSeek only releases
     * pauseGate afterwards.
     */
    public boolean destroyed;

    /**
     * Set by beginSeek and cleared by the worker after it resets; while true, appendSample2 drops
     * samples and errorPending does not trigger an error event.
     */
    public boolean seeking;
    public final HespBlocker pauseGate;
    /**
     * Cleared when each segment starts and on every accepted sample, set when the pool rejects
     * one; it is checked after parsing to decide whether to dispatch an error.
     */
    public boolean errorPending;

    /**
     * FIFO of queued segments; only the head is parsed, and it is removed only after parsing
     * finishes or when the whole list is released.
     */
    public final List<BufferOperation> pendingSegments = new ArrayList<>();

    /**
     * Set by the worker after a seek reset so that the next media segment offered is preceded by
     * the saved init segment, which the fresh parser needs.
     */
    public boolean resetPending;
    /**
     * Copy of the most recent init segment offered, re-queued after a seek reset.
     */
    public BufferOperation pendingInit;

    public final EventDispatcher eventDispatcher;
    public final DrmRequestEventHelper drmHelper;

    public InitSegmentParser parser;
    public SegmentQueue segmentQueue;
    public FragmentReader writer;
    public Map<Long, TrackInfo> trackMap;

    public SampleSource.Listener samplesListener;

    public final BufferThread worker;

    /**
     * The worker thread starts here, but nothing is parsed until offer or beginSeek schedules a
     * step.
     */
    public AbstractSegmentBuffer(String baseName, EventDispatcher eventDispatcher, AVSynchronizer synchronizer, DrmRequestEventHelper drmHelper) {
        super(baseName, synchronizer);
        this.eventDispatcher = eventDispatcher;
        this.drmHelper = drmHelper;
        this.parser = new InitSegmentParser(this.drmHelper);
        this.segmentQueue = new SegmentQueue();

        this.seeking = false;
        this.destroyed = false;
        this.pauseGate = new HespBlocker();

        this.worker = new BufferThread(baseName, SEGMENT_BUF_TAG);
        this.worker.start();

        this.resetPending = false;
    }

    public final void scheduleWorker() {
        this.worker.requestStep();
    }

    public void restartWorker() {
        this.scheduleWorker();
    }

    /**
     * Parses the head segment, if any, and returns whether it succeeded; any exception leaves
     * success false and is treated as a failed segment.
     */
    @Override
    public boolean isEmpty() {
        boolean success = false;
        BufferOperation segment = this.peekPending();
        if (segment != null) {
            this.errorPending = false;
            // An end-of-stream segment marks the end of the track and completes as a success
            // without touching the parser or queue.
            if (segment.isEndOfStream()) {
                this.onReset();
                this.completeSegment(segment, true);
                return true;
            }
            try {
                // The queue is reset for every init segment; completeInit runs only when the track
                // set up, so a failure leaves the init pending in the queue.
                if (segment.isInitSegment()) {
                    this.segmentQueue.reset();
                    this.segmentQueue.setInit(segment);
                    if (!this.segmentQueue.isInitPending()) {
                        success = true;
                    } else {
                        boolean initialized = this.initTrack((InitSegment) segment);
                        if (initialized) {
                            if (this.segmentQueue.hasMediaSegment()) {
                                this.segmentQueue.setMediaSegment(segment);
                                initialized = this.writeSegment(segment);
                            }

                            this.segmentQueue.completeInit();
                        }
                        success = initialized;
                    }
                } else if (this.segmentQueue.isReady()) {
                    success = this.writeSegment(segment);
                } else if (!this.segmentQueue.isFailed() && !this.segmentQueue.isWaiting()) {
                    InitSegment init = this.segmentQueue.resolveInit(segment);
                    if (!this.segmentQueue.isInitPending()) {
                        success = true;
                    } else {
                        boolean initialized = this.initTrack(init);
                        if (initialized) {
                            if (this.segmentQueue.hasMediaSegment()) {
                                this.segmentQueue.setMediaSegment(segment);
                                initialized = this.writeSegment(segment);
                            }

                            this.segmentQueue.completeInit();
                        }
                        success = initialized;
                    }
                } else {
                    // While the queue is waiting or failed, the segment is skipped; it counts as a
                    // success unless the queue has failed.
                    success = !this.segmentQueue.isFailed();
                }
            } catch (Exception e) {
                // handled below as a failed segment
            }

            // A rejected sample during this segment also raises the error, unless a seek began
            // meanwhile; resetting the queue makes the next segment start from a fresh init.
            if (!success || (this.errorPending && !this.seeking)) {
                this.segmentQueue.reset();
                this.dispatchError();
            }

            // Called once a segment was peeked, success or not, so the head is removed (unless a
            // seek already released it) and the worker moves on to the next segment.
            this.completeSegment(segment, success);
        }

        return success;
    }

    /**
     * The worker is stopped before pending callbacks are completed and the buffer is cleaned, so
     * no step runs during teardown.
     */
    @Override
    public synchronized void destroy() {
        if (!destroyed) {
            this.worker.quit();
            this.releasePending();
            this.clean();
            this.destroyed = true;
        }
    }

    @Override
    public boolean isAudio() { return this.audio; }

    /**
     * Queued like any other segment, so it is handled only after every segment offered before it.
     */
    public void markEndOfStream() { this.offer(new BufferOperation(0, null, 0L)); }

    /**
     * Records the end in the synchronizer, appends an end marker under the lock, then notifies the
     * listener so the reader can reach the marker.
     */
    @Override
    public void onReset() {
        if (this.video) {
            this.synchronizer.setVideoEndOfStream();
        } else {
            this.synchronizer.setAudioEndOfStream();
        }
        synchronized (this) {
            this.buffer.addEndOfStreamMarker();
        }

        if (this.video) {
            this.eventDispatcher.dispatchEvent(MediaControllerEventTypes.MARKENDVIDEO);
        } else {
            this.eventDispatcher.dispatchEvent(MediaControllerEventTypes.MARKENDAUDIO);
        }
        this.notifySamplesAdded();
    }

    /**
     * Blocks the caller until the worker has done the seek reset; if the buffer is destroyed or a
     * seek is already running, beginSeek releases the gate at once.
     */
    public void flush2() {
        this.beginSeek();
        this.pauseGate.await();
    }

    /**
     * Pending segments are dropped with their callbacks completed, and the worker step then
     * replaces the parser and queue because seeking is set.
     */
    public final synchronized void beginSeek() {
        if (this.destroyed || this.seeking) {
            this.pauseGate.release();
        } else {
            this.releasePending();
            this.seeking = true;
            this.scheduleWorker();
        }
    }

    public final void dispatchError() {
        if (this.eventDispatcher != null) {
            this.eventDispatcher.dispatchEvent(new ErrorEvent(ErrorCode.MEDIA_LOAD_ERROR, "Unexpected error during parsing."));
        }
    }

    public final void dispatchProgress() {
        if (this.eventDispatcher != null) {
            this.eventDispatcher.dispatchEvent(new ProgressEvent(this.synchronizer.getCurrentTime()));
        }
    }

    public synchronized BufferOperation peekPending() {
        if (!this.pendingSegments.isEmpty()) {
            return this.pendingSegments.get(0);
        }
        return null;
    }

    public boolean isVideoTrack() { return this.video; }

    public final synchronized void notifySamplesAdded() {
        if (this.samplesListener != null) {
            this.samplesListener.onSamplesAdded(true);
        }
    }

    /**
     * Each callback gets null, the same value onSegmentDone sends on success.
     */
    public final synchronized void releasePending() {
        for (BufferOperation segment : this.pendingSegments) {
            SharedCallbackHelper.getSharedListenerHelper().callback(segment.getCallback(), null);
        }
        this.pendingSegments.clear();
    }

    public final synchronized void seekInternal(long seekTime, long maxSeekTime) {
        super.onRangeUpdate(seekTime, maxSeekTime);
    }

    /**
     * Compares identity against the current head, so a segment released by a concurrent seek is
     * not completed a second time.
     */
    private synchronized void completeSegment(BufferOperation segment, boolean success) {
        // Only the segment that was parsed is completed; one already released stays released.
        if (this.peekPending() == segment) {
            this.onSegmentDone(success);
        }
    }

    /**
     * Failed segments report "Parsing segment ERROR" to their callback; the worker is rescheduled
     * only while segments remain.
     */
    public synchronized void onSegmentDone(boolean success) {
        if (!this.pendingSegments.isEmpty()) {
            BufferOperation segment = this.pendingSegments.get(0);
            this.pendingSegments.remove(0);
            SharedCallbackHelper.getSharedListenerHelper().callback(segment.getCallback(), success ? null : "Parsing segment ERROR");
            if (!this.pendingSegments.isEmpty()) {
                this.scheduleWorker();
            }
        }
    }

    @Override
    public synchronized void setListener(SampleSource.Listener listener) {
        this.samplesListener = listener;
        if (this.samplesListener != null) {
            this.samplesListener.onSamplesAdded(true);
        }
    }

    /**
     * Always returns true. For example, if a seek reset has happened and a media segment arrives,
     * the saved init copy is queued first and the media segment follows it.
     */
    @Override
    public synchronized boolean offer(BufferOperation segment) {
        if (segment.isInitSegment()) {
            this.pendingInit = segment.copy();
        } else if (this.resetPending && this.pendingInit != null) {
            this.pendingSegments.add(this.pendingInit);
        }

        this.resetPending = false;
        this.pendingSegments.add(segment);
        this.scheduleWorker();
        this.dispatchProgress();
        return true;
    }

    /**
     * The writer is built lazily from the current trackMap, and initTrack nulls it, so the first
     * write after a new init uses the new track map. Always returns true; failures surface as
     * exceptions or through errorPending.
     */
    public final boolean writeSegment(BufferOperation segment) {
        if (this.writer == null) {
            this.writer = new FragmentReader(this.trackMap, this.audio, this, this.drmHelper);
        }
        this.writer.write(segment.getData(), segment.getTime());
        return true;
    }

    @Override
    public void onRangeUpdate(long seekTime, long end) {
        // The range update runs between the worker's lock and unlock calls.
        this.worker.lock();
        this.seekInternal(seekTime, end);
        this.worker.unlock();
    }

    /**
     * Accepts only an init segment that describes exactly one track; for example, two track IDs or
     * an unsupported format makes it return false. The duration is applied before the track format
     * is set.
     */
    public final boolean initTrack(InitSegment init) {
        this.writer = null;

        this.trackMap = this.parser.parseInit(init.getData());
        if (this.trackMap == null) {
            return false;
        } else {
            Set<Long> idSet = this.trackMap.keySet();
            if (idSet.size() != 1) {
                return false;
            }

            Iterator<Long> idSetIterator = idSet.iterator();
            long trackId = (Long) idSetIterator.next();
            TrackInfo track = this.trackMap.get(trackId);

            MediaFormat mediaFormat = MediaFormatFactory.create(track);
            if (mediaFormat == null) {
                return false;
            }

            this.applyDuration(track);
            super.setTrack(new TrackFormat(mediaFormat));

            if (this.video) {
                this.synchronizer.videoInitSegmentArrived();
            } else {
                this.synchronizer.audioInitSegmentArrived();
            }

            return true;
        }
    }

    /**
     * A result of 0 from the pool means the sample was accepted, so the end-of-stream flag is
     * cleared because more data follows. Any other result sets errorPending, and samples arriving
     * during a seek are dropped without an error.
     */
    @Override
    public boolean appendSample2(Sample sample) {
        if (this.seeking) {
            return false;
        }

        if (super.appendSample(sample) == 0) {
            this.errorPending = false;
            if (this.video) {
                this.synchronizer.resetVideoEndOfStream();
            } else {
                this.synchronizer.resetAudioEndOfStream();
            }

            this.notifySamplesAdded();
            return true;
        } else {
            this.errorPending = true;
            return false;
        }
    }

    /**
     * Falls back step by step: for example, a track duration of 0 and a media duration of 0 end up
     * with the parser's default duration.
     */
    public final void applyDuration(TrackInfo track) {
        long duration = track.getDuration();
        if (duration == 0L) {
            duration = track.getMediaDuration();
        }

        if (duration == 0L) {
            duration = this.parser.getDefaultDuration();
        }

        if (this.video) {
            this.synchronizer.setVideoDuration(duration);
        } else {
            this.synchronizer.setAudioDuration(duration);
        }

    }

    public class BufferThread extends PlayerThread {
        public BufferThread(String baseName , String tag) {
            // The thread name gets an "Aud" or "Vid" suffix, depending on the base name.
            super(null, 1 + 4, tag + (HespConfig.isAudioMime(baseName) ? "Aud" : "Vid"));
        }

        public void requestStep() {
            this.removeAndSendMessage(2222);
        }

        @Override
        public void handleMessages(int state) {
            switch (state) {
            case 2222:
                // After a seek, start over with a fresh parser and queue
                if (AbstractSegmentBuffer.this.seeking) {
                    AbstractSegmentBuffer.this.parser = new InitSegmentParser(AbstractSegmentBuffer.this.drmHelper);
                    AbstractSegmentBuffer.this.segmentQueue = new SegmentQueue();
                    AbstractSegmentBuffer.this.resetPending = true;
                    AbstractSegmentBuffer.this.seeking = false;
                    AbstractSegmentBuffer.this.pauseGate.release();
                }

                AbstractSegmentBuffer.this.isEmpty();
            // Case 2222 falls through into this empty default.
            default:
            }
        }
    }
}
