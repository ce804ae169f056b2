/*
 * Holds one track's samples in a SampleBuffer and keeps the AV synchronizer told of the buffered
 * range and latency. An append is checked against the allowed range, then against fullness, and
 * old samples are discarded before it reaches the buffer. A STATUS_FLUSH_RETRY result flushes the
 * buffer and retries once. Samples leave through pollSample, through readSample seeks and, for
 * non-video tracks, through a separate DecoderBuffer. Appends, seeks, flushes and range updates
 * finish in publishSourceState, which pushes state to the synchronizer and calls the subclass hook
 * onBufferUpdated. A flush replaces the SampleBuffer instead of emptying it.
 */
package com.valsafen.android.internal.hesp2;

import com.valsafen.android.internal.mediaformat.TrackFormat;
import com.valsafen.android.internal.hesp.HespConfig;
import com.valsafen.mediacodec.metrics.HespMetricsCollector;
import com.valsafen.mediacodec.playerext.AVSynchronizer;

import java.util.List;

/**
 * Abstract base layer between the sample buffer and higher-level buffer management.
 * It manages the lifecycle of the SampleBuffer, applies memory thresholds,
 * synchronization with AVSync, and provides playback-driven sample retrieval.
 */
public abstract class BufferPool implements BufferManager, BufferControl, BufferSink {

    // ------------------------------------------------------------
    // Constants / tuning parameters
    // ------------------------------------------------------------
    public static final long RANGE_TOLERANCE_US = 1_000L;
    public static final long SAMPLE_TOLERANCE_US = 1_000L;
    /**
     * A margin of 100 ms. appendSample passes the synchronizer's current time minus this value to
     * discardBefore, and the boundary and outside-range tests widen the buffered span by it.
     */
    public static final long SEEK_MARGIN_US = 100_000L;
    public String logTag = "HESP_BufferPool";
    public final String mimeType;
    /**
     * resetBuffer replaces this object on every flush, so references to an older SampleBuffer go
     * stale.
     */
    public SampleBuffer buffer;
    public final AVSynchronizer synchronizer;
    /**
     * video and audio come from the mime type independently. A mime type that is neither gets the
     * audio path wherever code branches on video (DecoderBuffer, removeAudio), but the video path
     * wherever it branches on audio (VIDEO renderer, _V suffix, video metrics).
     */
    public final boolean video;
    public final boolean audio;
    /**
     * Compared against getBufferedDuration. Once the buffered amount is above it, each append must
     * also pass fillBuffer.
     */
    public long minBufferUs;
    /**
     * Set to 30 s for every track, so the discard step in appendSample always runs.
     */
    public final long maxBufferUs;
    public TrackFormat track;
    /**
     * Defaults accept any sample. setRange stores the bounds widened by RANGE_TOLERANCE_US.
     */
    public long rangeStart = 0;
    public long rangeEnd = Long.MAX_VALUE;
    /**
     * Non-null only for non-video tracks, which is why video paths skip it or null-check it.
     */
    public DecoderBuffer decoderBuffer;
    /** The buffered ranges as start/end pairs, read under the pool's lock. */
    public final BufferedTimes bufferedTimes = new BufferedTimes();

    /**
     * toList reads whichever SampleBuffer is current when it is called, so it follows the
     * replacement done by a flush.
     */
    public final class BufferedTimes {
        public List<Long> toList() {
            return buffer.listSampleTimes();
        }
    }

    /**
     * audio must be assigned before resetBuffer and getTrackSuffix, because both branch on it.
     */
    public BufferPool(String mimeType, AVSynchronizer synchronizer) {
        this.mimeType = mimeType;
        this.synchronizer = synchronizer;
        video = HespConfig.isVideoMime(mimeType);
        audio = HespConfig.isAudioMime(mimeType);

        // A video track uses half the memory limit as its threshold. Every other track uses the
        // memory chunk and also gets a DecoderBuffer.
        if (video) {
            minBufferUs = HespConfig.getHalfMaxMemory();
            maxBufferUs = 30 * 1_000_000L;
        } else {
            decoderBuffer = new DecoderBuffer(synchronizer);
            minBufferUs = HespConfig.getMemoryChunk();
            maxBufferUs = 30 * 1_000_000L;
        }

        track = null;
        resetBuffer();
        logTag += getTrackSuffix();
    }

    // ============================================================
    // Core buffer lifecycle
    // ============================================================

    /** Updates the allowed playback range. */
    public synchronized void setRange(long rangeStart, long rangeEnd) {
        // For example, setRange(10_000_000, 20_000_000) stores 9_999_000 to 20_001_000.
        this.rangeStart = rangeStart - RANGE_TOLERANCE_US;
        this.rangeEnd = rangeEnd;
        // Adding the tolerance to a value within 1 ms of Long.MAX_VALUE would wrap to a negative
        // number, so such an end is clamped to MAX_VALUE, which keeps an open-ended range open.
        if (rangeEnd < Long.MAX_VALUE - RANGE_TOLERANCE_US) {
            this.rangeEnd += RANGE_TOLERANCE_US;
        } else {
            this.rangeEnd = Long.MAX_VALUE;
        }
    }

    /** The append window: samples outside it are dropped. */
    public void applyAppendWindow(long start, long end) {
        // Uses the same tolerance widening as setRange.
        setRange(start, end);
    }

    public boolean isVideo() {
        return video;
    }

    /** Drops the buffered samples. */
    public void release() {
        // Goes through clean to flush, so the synchronizer's track state is also removed.
        clean();
    }

    public boolean isAudio() {
        return audio;
    }

    /** Appends a sample to the internal buffer, enforcing memory thresholds. */
    public synchronized int appendSample(Sample sample) {
        // A rejected sample returns STATUS_OK without being stored or published, so callers can't
        // tell it apart from a stored sample.
        if (isRedundant(sample)) {
            return STATUS_OK;
        }
        // Each sample is stamped with the format that is current when it is appended.
        sample.setTrack(track);
        long sampleTime = sample.getTimeUs();
        if (getBufferedDuration() > minBufferUs) {
            // fillBuffer is only consulted above the threshold. When it fails, nothing is stored
            // and the state is still published.
            if (!buffer.fillBuffer(sampleTime)) {
                publishSourceState();
                return STATUS_FULL;
            }
        }
        // Drop old samples
        if (maxBufferUs > 0) {
            // Runs before every add that gets this far, so old samples are trimmed first.
            buffer.discardBefore(maxBufferUs, synchronizer.getCurrentTime() - SEEK_MARGIN_US);
        }
        int result = buffer.addSample(sample);
        // STATUS_FLUSH_RETRY drops everything and retries once, and the second result is returned
        // as it is. STATUS_SKIP becomes STATUS_OK. STATUS_FULL, STATUS_DISCARD and STATUS_UNKNOWN
        // pass through unchanged.
        switch (result) {
            case BufferControl.STATUS_OK:
                break;
            case BufferControl.STATUS_FLUSH_RETRY:
                flush();
                // retry
                result = buffer.addSample(sample);
                break;
            case BufferControl.STATUS_SKIP:
                result = STATUS_OK;
                break;
            default:
                break;
        }
        publishSourceState();
        return result;
    }

    /** Cleans the buffer (flush). */
    @Override
    public synchronized void clean() {
        // Same as flush, but holds the pool's monitor.
        flush();
    }

    /** Destroys the buffer and resets the pool. */
    @Override
    public void destroy() {
        // Leaves a new empty SampleBuffer in place rather than releasing the pool.
        clean();
    }

    /** Advances the read head to retrieve the next playable sample. */
    @Override
    public synchronized Sample pollSample() {
        // The metric gets the buffered duration when a sample came out and 0 when the result is
        // null. Only a video track also updates the synchronizer's latency here, and no range is
        // published.
        Sample result = buffer.advanceSample();
        updateLatencyMetric(result == null);
        if (video && result != null) {
            synchronizer.setVideoLatency(buffer.getBufferedDuration());
        }
        return result;
    }

    @Override
    public Sample getNextSample() {
        // Only non-video tracks have a DecoderBuffer, so this always returns null for video.
        if (decoderBuffer != null) {
            return decoderBuffer.nextSample();
        }
        return null;
    }

    @Override
    public BufferSink getSink() {
        return this;
    }

    @Override
    public BufferPool getPool() {
        return this;
    }

    /** Seek in buffer (flush-aware). */
    @Override
    public synchronized long readSample(long position, BufferControl pool) {
        // seekToSample returns -1 when the seek fails. Only a successful seek clears the
        // DecoderBuffer. State is published in both cases.
        long readTime = buffer.seekToSample(position, pool);
        if (readTime != -1) {
            if (decoderBuffer != null) {
                decoderBuffer.clear();
            }
        }
        publishSourceState();
        return readTime;
    }

    @Override
    public synchronized List<Long> getBufferedPositions() {
        return buffer.listSampleTimes();
    }

    // ============================================================
    // Initialization / reset
    // ============================================================

    /** Clears and re-allocates the internal SampleBuffer. */
    public final void resetBuffer() {
        // Only an audio track gets the AUDIO renderer. Every other track gets VIDEO.
        SampleBuffer.RendererType type = audio ? SampleBuffer.RendererType.AUDIO : SampleBuffer.RendererType.VIDEO;
        buffer = new SampleBuffer(type);
    }

    public synchronized void onReset() {
        // Adds an end-of-stream marker without clearing samples or publishing state.
        buffer.addEndOfStreamMarker();
    }

    /**
     * Called at the end of each publishSourceState, often while the pool's monitor is held.
     */
    public abstract void onBufferUpdated();

    /** Notifies AVSync of new range and buffered duration. */
    public final void publishSourceState() {
        // An audio track reports to the audio setters and every other track to the video ones, so
        // the synchronizer always sees this buffer's start, end and total.
        if (audio) {
            synchronizer.setAudioSourceRange(buffer.getStartTime(), buffer.getEndTime());
            synchronizer.setAudioSourceLatency(buffer.getBufferedDuration());
        } else {
            synchronizer.setVideoSourceRange(buffer.getStartTime(), buffer.getEndTime());
            synchronizer.setVideoLatency(buffer.getBufferedDuration());
        }
        onBufferUpdated();
    }


    /** Flushes the entire buffer. */
    public final void flush() {
        // Drops every sample by allocating a new buffer. The else branch is reached only when
        // video is false, and in that case the constructor created decoderBuffer, so the clear
        // cannot hit null.
        resetBuffer();
        if (video) {
            synchronizer.removeVideo();
        } else {
            decoderBuffer.clear();
            synchronizer.removeAudio();
        }
        publishSourceState();
    }

    // ============================================================
    // Buffer status / thresholds
    // ============================================================

    public final long getBufferedDuration() {
        // Returns the buffer's total size. This is the value that minBufferUs and the latency
        // reports use.
        return buffer.getTotalSize();
    }

    public final boolean isNearBoundary(long startUs, long endUs, SampleBuffer bufferedSamples) {
        // True when the request covers the whole buffered span within the margin. For example,
        // with a buffer of 10_000_000 to 20_000_000, the request 10_050_000 to 19_950_000 passes
        // (below 10_100_000 and above 19_900_000), so onRangeUpdate flushes.
        return bufferedSamples.hasSamples() &&
                startUs < bufferedSamples.getStartTime() + SEEK_MARGIN_US &&
                endUs > bufferedSamples.getEndTime() - SEEK_MARGIN_US;
    }

    public final String getTrackSuffix() {
        return isAudio() ? "_A" : "_V";
    }

    // ============================================================
    // Range handling / validation
    // ============================================================

    public final boolean isRedundant(Sample sample) {
        // A sample starting at or after rangeStart is dropped if it ends at or past rangeEnd. A
        // sample starting earlier is dropped only if it ends at or before rangeStart. With a range
        // of 9_999_000 to 20_001_000, a sample from 9_900_000 lasting 50_000 ends at 9_950_000 and
        // is dropped.
        if (sample.getStartUs() >= rangeStart) {
            return sample.getEndUs() >= rangeEnd;
        }
        return sample.getStartUs() + sample.getDurationUs() <= rangeStart;
    }

    public final boolean isSampleInRange(Sample sample, SampleBuffer bufferedSamples) {
        // Tests the sample's end time, not its start time.
        return isTimeInRange(sample.getEndUs(), bufferedSamples);
    }

    public final boolean isTimeInRange(long startUs, SampleBuffer bufferedSamples) {
        // Both bounds shift down by 1 ms. With a buffer of 10_000_000 to 20_000_000, a time of
        // 19_999_500 is past 19_999_000 and fails.
        return bufferedSamples.hasSamples() &&
                startUs >= (bufferedSamples.getStartTime() - RANGE_TOLERANCE_US) &&
                startUs <= (bufferedSamples.getEndTime() - RANGE_TOLERANCE_US);
    }

    public final boolean isOutsideRange(long startUs, long endUs, SampleBuffer bufferedSamples) {
        // True when the buffer is empty, or when the request starts after the end minus the
        // margin, or ends before the start plus the margin. A request from 19_950_000 against an
        // end of 20_000_000 is outside.
        return !(bufferedSamples.hasSamples() &&
                !(startUs > bufferedSamples.getEndTime() - SEEK_MARGIN_US) &&
                !(endUs < bufferedSamples.getStartTime() + SEEK_MARGIN_US));
    }

    // ============================================================
    // AVSync integration
    // ============================================================

    @Override
    public void clearSourceBuffer() {
        // Clears only the DecoderBuffer. The SampleBuffer is left as it is.
        if (decoderBuffer != null) {
            decoderBuffer.clear();
        }
    }

    @Override
    public void notifyEnd() {
        if (decoderBuffer != null) {
            decoderBuffer.signalEnd();
        }
    }

    public final void updateLatencyMetric(boolean result) {
        // The flag is true when the poll returned nothing, and then 0 is reported.
        long latency = !result ? buffer.getBufferedDuration() : 0;
        if (isAudio()) {
            HespMetricsCollector.getCollector().updateAudioLatency(latency);
        } else {
            HespMetricsCollector.getCollector().updateVideoLatency(latency);
        }
    }

    // ============================================================
    // Metrics logging
    // ============================================================

    public final void recordQualityChange() {
        if (isAudio()) {
            HespMetricsCollector.getCollector().increaseQualityChangeAudio();
        } else {
            HespMetricsCollector.getCollector().increaseQualityChangeVideo();
        }
    }

    public final void recordRemoveDataCall() {
        if (isAudio()) {
            HespMetricsCollector.getCollector().increaseRemoveDataAudioCalls();
        } else {
            HespMetricsCollector.getCollector().increaseRemoveDataVideoCalls();
        }
    }

    // ============================================================
    // Decoder buffer interface
    // ============================================================

    @Override
    public int checkSample(Sample sample) {
        if (decoderBuffer != null) {
            return decoderBuffer.getStatus(sample);
        }
        return STATUS_UNKNOWN;
    }

    public synchronized void setTrack(TrackFormat track) {
        // Compares references, so a new object describing the same format still counts as a
        // quality change.
        if (this.track != track) {
            recordQualityChange();
            this.track = track;
        }
    }

    @Override
    public synchronized void onRangeUpdate(long start, long end) {
        // Removes the span from start to end. The call is counted even when nothing is removed.
        recordRemoveDataCall();
        // An empty buffer, an empty or inverted span (end not after start), or a span covering the
        // buffered data flushes everything and resets the synchronizer's track.
        if (!buffer.hasSamples() || end <= start || isNearBoundary(start, end, buffer)) {
            // flush everything
            flush();
            return;
        } else if (isOutsideRange(start, end, buffer)) {
            // nothing to clean up
            publishSourceState();
            return;
        }
        if (buffer.hasSamples()) {
            // Reached only when the span overlaps part of the buffered data.
            buffer.discardRange(start, end);
        }
        // The DecoderBuffer is cleared only when this partial removal emptied the SampleBuffer.
        if (decoderBuffer != null && !buffer.hasSamples()) {
            decoderBuffer.clear();
        }
        publishSourceState();
    }
}
