/*
 * Central timing state shared by AVPlayer and both track players; every method locks the instance,
 * except that removeVideo calls its listener outside the lock. The clock is a base position plus
 * elapsed wall time scaled by rate. It is rebased on pause, seek and rate change, so time already
 * played at the old rate is kept. The range setters feed dataEnd, which caps the clock, and
 * readiness and frame status read that same capped clock. Played spans open on play and close on
 * pause or seek.
 */
package com.valsafen.mediacodec.playerext;

import com.valsafen.mediacodec.event.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio/video synchronisation of the native pipeline: the playback clock (microseconds), what
 * each track's buffer holds, end of stream, and when a video frame is due. The clock runs at the
 * playback rate while playing and stops at the end of the data the tracks have.
 */
public class AVSynchronizer {
    /**
     * Static, so one setting holds for every synchronizer in the process; volatile because the
     * setter takes no lock.
     */
    private static volatile boolean startingSeek;

    /** A frame more than this far after the clock waits. */
    static final long EARLY_US = 10_000;
    /** A frame that ended more than this before the clock is dropped; far later, decoding skips to a key frame. */
    static final long LATE_US = 40_000;
    static final long VERY_LATE_US = 500_000;

    /** Hears when video must be flushed. */
    public interface SynchronizerVideoListener {
        void flush();
    }

    private final EventDispatcher eventDispatcher;
    private SynchronizerVideoListener videoListener;
    /**
     * Position in microseconds at clockStartNanos. While stopped (clockStartNanos -1) it is the
     * position itself.
     */
    private long clockBase;
    private long clockStartNanos = -1;
    private double rate = 1.0;
    /**
     * Start of the span being played, or -1 when no span is open.
     */
    private long playedStart = -1;
    private final List<MediaCurrentState.PlayedRange> played = new ArrayList<>();
    /**
     * NaN means no duration was set, so getDuration falls back to the track durations.
     */
    private double estimatedDuration = Double.NaN;
    private long videoDuration;
    private long audioDuration;
    private long startLatencyUs;
    private boolean videoInit;
    private boolean audioInit;
    private boolean videoEnd;
    private boolean audioEnd;
    /**
     * -1 means the track holds no data. The source-range setters write these values, and the
     * remove methods reset them.
     */
    private long videoStart = -1, videoEndTime = -1, audioStart = -1, audioEndTime = -1;
    private long videoLatency;
    private long audioLatency;
    private boolean videoSeeking;
    private long videoSeekingTime;
    /**
     * Stays invalid until a valid surface is set.
     */
    private boolean surfaceInvalid = true;
    private boolean drmStarted;
    private boolean videoStarved;
    private boolean videoEnded;
    private int width;
    private int height;

    public AVSynchronizer(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    /** With fast startup, playback starts at the first decodable frame instead of seeking to the exact start. */
    public static void setStartingSeekFlag(boolean useFastStartup) {
        startingSeek = useFastStartup;
    }

    // Clock

    public synchronized long getCurrentTime() {
        // Stopped clock: return the frozen position.
        if (clockStartNanos < 0) return clockBase;
        // Elapsed nanoseconds become microseconds (integer division first), scaled by rate:
        // 2_000_000_000 ns at rate 1.5 from base 10_000_000 gives 13_000_000.
        long now = clockBase + (long) ((System.nanoTime() - clockStartNanos) / 1000 * rate);
        long limit = dataEnd();
        // Inside the data: return the running time.
        if (limit >= clockBase && now <= limit) return now;
        // Past the end, the base moves to the end and the start resets, so a running clock keeps
        // returning the end. For example, data to 12_000_000 caps a computed 13_000_000 at
        // 12_000_000. When the end lies before the base (for example -1, no data), the base is
        // kept and the clock holds still. Either way this getter changes state.
        if (limit >= clockBase) clockBase = limit;
        clockStartNanos = System.nanoTime();
        return clockBase;
    }

    /** End of the data every initialised track holds, or -1 without data. */
    private long dataEnd() {
        // Takes the earliest end among tracks that are initialised and not ended, so the clock
        // stops where the shorter buffer runs out. An initialised, unfinished track with no data
        // gives -1 and freezes the clock.
        long end = Long.MAX_VALUE;
        if (videoInit && !videoEnd) end = Math.min(end, videoEndTime);
        if (audioInit && !audioEnd) end = Math.min(end, audioEndTime);
        // No track qualifies: use the later end of both. For example, video ended at 8_000_000 and
        // audio not initialised with 9_000_000 gives 9_000_000; -1 when neither holds data.
        if (end == Long.MAX_VALUE) end = Math.max(videoEndTime, audioEndTime);
        return end;
    }

    synchronized void play() {
        // Already running: no rebase and no new played span.
        if (clockStartNanos >= 0) return;
        clockStartNanos = System.nanoTime();
        // Opens a played span at the current base.
        playedStart = clockBase;
    }

    synchronized void pause() {
        if (clockStartNanos < 0) return;
        // Freezes at the capped position. closePlayedRange runs after the stop, so the span ends
        // exactly there.
        clockBase = getCurrentTime();
        clockStartNanos = -1;
        closePlayedRange();
    }

    synchronized boolean isPlaying() {
        return clockStartNanos >= 0;
    }

    /** Moves the clock; video catches up from the last key frame before the time. */
    synchronized void seekTo(long timeUs) {
        boolean playing = clockStartNanos >= 0;
        // Closes the open span at the old position before the base moves, so no recorded span
        // crosses the jump.
        closePlayedRange();
        clockBase = timeUs;
        // A running clock keeps running from the new time; a paused one stays paused.
        clockStartNanos = playing ? System.nanoTime() : -1;
        playedStart = playing ? timeUs : -1;
        // Flagged only once a video init segment has arrived. The player loop keeps stepping while
        // paused as long as this flag is set.
        videoSeeking = videoInit;
        videoSeekingTime = timeUs;
        videoEnded = false;
    }

    synchronized void setRate(double rate) {
        // Rebases at the old rate first, so elapsed time is not rescaled: 4 s at rate 1 from 0,
        // then rate 2, keeps 4_000_000 and advances 2 µs per µs from there.
        long now = getCurrentTime();
        if (clockStartNanos >= 0) {
            clockBase = now;
            clockStartNanos = System.nanoTime();
        }
        this.rate = rate;
    }

    private void closePlayedRange() {
        if (playedStart < 0) return;
        long end = getCurrentTime();
        // Zero-length spans, such as those left by a clock held still, are not recorded. Spans are
        // never merged, so seeking back can leave overlapping entries.
        if (end > playedStart) played.add(new MediaCurrentState.PlayedRange(playedStart, end));
        playedStart = -1;
    }

    public synchronized Iterable<MediaCurrentState.PlayedRange> getPlayed() {
        // Returns a copy plus the open span up to now, so callers can iterate while playback goes
        // on.
        List<MediaCurrentState.PlayedRange> ranges = new ArrayList<>(played);
        long now = getCurrentTime();
        if (playedStart >= 0 && now > playedStart) ranges.add(new MediaCurrentState.PlayedRange(playedStart, now));
        return ranges;
    }

    // Media state

    /** Seconds: the duration the JS core set, else the longer track's. */
    public synchronized double getDuration() {
        if (!Double.isNaN(estimatedDuration)) return estimatedDuration;
        // Microseconds to seconds: a longest track of 12_500_000 gives 12.5.
        return Math.max(videoDuration, audioDuration) / 1E06;
    }

    public synchronized void setEstimatedDuration(double duration) {
        // Setting NaN reverts to the track durations.
        estimatedDuration = duration;
    }

    public synchronized void setVideoDuration(long durationUs) {
        videoDuration = durationUs;
    }

    public synchronized void setAudioDuration(long durationUs) {
        audioDuration = durationUs;
    }

    public synchronized void setStartLatencyMicrosec(long latencyUs) {
        startLatencyUs = latencyUs;
    }

    synchronized void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized int getWidth() {
        return width;
    }

    public synchronized int getHeight() {
        return height;
    }

    /**
     * As a media element's readyState: 0 nothing, 1 metadata (an init segment), 2 data at the
     * playback position, 3 data beyond it.
     */
    public synchronized int getReadyState() {
        if (!videoInit && !audioInit) return 0;
        // Only tracks that are initialised and not ended are checked; an ended track leaves both
        // flags true.
        long now = getCurrentTime();
        boolean current = true, future = true;
        if (videoInit && !videoEnd) {
            // Data counts as current when it starts no more than EARLY_US after the clock and ends
            // at or after it. At clock 5_000_000 with video from 5_005_000 to 9_000_000, current
            // holds, and because the end is later, future holds too.
            current = videoStart >= 0 && videoStart <= now + EARLY_US && now <= videoEndTime;
            future = current && videoEndTime > now;
        }
        if (audioInit && !audioEnd) {
            boolean a = audioStart >= 0 && audioStart <= now + EARLY_US && now <= audioEndTime;
            // Audio narrows what video found: both tracks must hold the data.
            current &= a;
            future &= a && audioEndTime > now;
        }
        // A track that is initialised but lacks data at the clock gives 1.
        return future ? 3 : current ? 2 : 1;
    }

    public synchronized void videoInitSegmentArrived() {
        videoInit = true;
    }

    public synchronized void audioInitSegmentArrived() {
        audioInit = true;
    }

    public synchronized void setVideoEndOfStream() {
        videoEnd = true;
    }

    public synchronized void setAudioEndOfStream() {
        audioEnd = true;
    }

    public synchronized void resetVideoEndOfStream() {
        videoEnd = false;
    }

    public synchronized void resetAudioEndOfStream() {
        audioEnd = false;
    }

    public synchronized boolean isVideoEndOfStream() {
        return videoEnd;
    }

    public synchronized boolean isAudioEndOfStream() {
        return audioEnd;
    }

    public synchronized void setVideoLatency(long latencyUs) {
        videoLatency = latencyUs;
    }

    public synchronized void setAudioSourceLatency(long latencyUs) {
        audioLatency = latencyUs;
    }

    public synchronized void setVideoSourceRange(long start, long end) {
        videoStart = start;
        videoEndTime = end;
    }

    public synchronized void setAudioSourceRange(long start, long end) {
        audioStart = start;
        audioEndTime = end;
    }

    public void removeVideo() {
        SynchronizerVideoListener listener;
        // The range is cleared under the lock, but flush runs after the lock is released, so the
        // listener does not hold this monitor while it flushes.
        synchronized (this) {
            videoStart = videoEndTime = -1;
            listener = videoListener;
        }
        if (listener != null) listener.flush();
    }

    public synchronized void removeAudio() {
        audioStart = audioEndTime = -1;
    }

    /** Keys arrived: protected samples can be decoded. */
    public synchronized void drmStart() {
        drmStarted = true;
    }

    // Video frames

    public synchronized void setVideoListener(SynchronizerVideoListener listener) {
        videoListener = listener;
    }

    public synchronized boolean isVideoSeeking() {
        return videoSeeking;
    }

    public synchronized long getVideoSeekingTime() {
        return videoSeekingTime;
    }

    public synchronized void endVideoSeeking() {
        videoSeeking = false;
    }

    synchronized void setSurfaceValid(boolean valid) {
        surfaceInvalid = !valid;
    }

    public synchronized boolean isSurfaceInvalid() {
        return surfaceInvalid;
    }

    /**
     * When a decoded frame is due: 0 show it now, 1 wait, 2 drop it (late), 3 drop it and skip to
     * the next key frame (far behind).
     */
    public synchronized int getVideoStatus(long sampleTime, long duration) {
        long now = getCurrentTime();
        // More than EARLY_US ahead of the clock: wait.
        if (sampleTime > now + EARLY_US) return 1;
        // Lateness counts from the frame's end. A sample at 1_000_000 lasting 40_000, at clock
        // 1_100_000, is 60_000 late, which is over LATE_US, so it returns 2. At clock 1_600_000 it
        // is 560_000 late and returns 3.
        long lateBy = now - (sampleTime + duration);
        if (lateBy > VERY_LATE_US) return 3;
        if (lateBy > LATE_US) return 2;
        // Covers frames up to EARLY_US early and those at most LATE_US late.
        return 0;
    }

    /** Video got a frame out: it is no longer starved. */
    public synchronized void checkVideoDelay() {
        videoStarved = false;
    }

    public synchronized void dispatchVideoStreamEnd() {
        videoEnded = true;
    }

    public synchronized void noVideoSamples() {
        videoStarved = true;
    }
}
