/*
 * Gathers static debugging state and helpers for the player. It holds constant feature flags,
 * mutable counters and switches, a per-second frame counter and timing accumulators. It also
 * provides a background memory monitor, buffer-release helpers, a once-only registry, a timestamp
 * rebaser and byte dump formatters. Frame counting and timing act only while countersEnabled and
 * timingEnabled are set. The rebaser shares one lock between adjustTimestamps and the three
 * setSamplingAndMin methods, and the sampling flag decides whether samples are rebased at all. The
 * hooks near the end have empty bodies.
 */
package com.valsafen.android.internal.hesp;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import com.valsafen.android.internal.hesp2.BufferPool;
import com.valsafen.android.internal.hesp2.Sample;
import com.valsafen.android.internal.hesp2.SampleBuffer;
import com.valsafen.android.internal.mediacodec.MediaBufferImpl;
import com.valsafen.mediacodec.bridge.timeranges.TimeRanges;
import com.valsafen.mediacodec.playerext.AudioBuffer;

import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class HespDebug {

    // Feature Flags
    //-------------

    public static final boolean logEnabled = false;
    public final static boolean memoryLogEnabled = false;
    public final static boolean bufferLogEnabled = false;
    public final static boolean tracingOn = false;
    public static final String buffersBanner = "=============== Buffers";
    public static final String logTag = "HESP_Test";
    public final static int logLevelNone = 0;
    public final static int logLevelMinor = 2;
    public final static int logLevelAll = 7;
    public final static int bufferUnit = 0;
    public final static int startIndex = 0;
    public final static int showMemoryIntervalMillis = 10000;
    public final static int bufferDumpIntervalMillis = 10000;

    /**
     * Mutable switches read by setPlaybackRate, accumulateTiming, the timing log methods and the
     * is* getters. None of them is synchronized.
     */
    public static boolean playbackRateFixed;
    public static boolean statsReported;
    public static boolean audioTracked;
    public static boolean bufferingActive;
    public static boolean videoTracked;
    public static boolean seekPending;
    public static boolean timingEnabled;

    public static double playbackRate = 1.0;

    /**
     * startMemoryMonitor sets memoryThread. monitorThread and the two snapshots are cleared by
     * MonitorThread when its loop ends, and by stopMonitor when no monitor is running.
     */
    public static Thread memoryThread;
    public static Thread monitorThread;
    public static BufferPool primarySnapshot;
    public static BufferPool secondarySnapshot;

    /**
     * Created lazily by logOnce; each entry pairs an owner's hashCode with an id.
     */
    public static List<Pair<Integer, Integer>> loggedOnce;

    public static int inputCount;
    public static int outputCount;
    public static int droppedCount;
    public static int lateCount;
    public static int seekCount;
    public static int flushCount;
    public static int stallCount;
    public static int retryCount;
    public static int errorCount;

    public static long[] markTimes = new long[10];
    public static String[] markNames = new String[10];
    public static boolean[] markFlags = new boolean[10];
    public static double[] histogram = new double[21];
    public static double[] histogramTotals = new double[21];

    public static double getPlaybackRate() {
        return playbackRate;
    }

    /** Sets the playback rate unless it is fixed; returns the rate in effect. */
    public static double setPlaybackRate(final double rate) {
        // While the rate is fixed the request is dropped and the current rate is returned, so a
        // caller can compare the result with what it asked for.
        if (playbackRateFixed) {
            return playbackRate;
        }
        playbackRate = rate;
        return rate;
    }

    public static boolean isSeekPending() {
        return seekPending;
    }

    public static boolean isBufferingActive() {
        return bufferingActive;
    }

    public static boolean isVideoTracked() {
        return videoTracked;
    }

    public static boolean isAudioTracked() {
        return audioTracked;
    }

    // Input stream handling
    //--------------------

    /**
     * Retrieves a directory to use for storing data.
     *
     * @return  a directory path on the external storage
     */
    @SuppressWarnings("deprecation")
    public static String getDataDirectory() {
        // Joins the external storage root with a fixed folder name that ends in a slash, so
        // callers can append a file name directly. The directory is not created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/hespdatadir/";
    }

    // Statistical Collection
    //----------------------

    public static boolean countersEnabled;
    public static double videoFrames = 0.0;
    public static double audioFrames = 0.0;
    /**
     * Holds a TimeUtils.nowMicros reading, so its unit is microseconds, matching
     * resetIntervalMicros.
     */
    public static double lastResetNanos = 0.0;
    public static final double resetIntervalMicros = 1E06; // 1 second in micros

    /**
     * Clears the four sums that accumulateTiming adds to.
     */
    public static void resetTotals() {
        activeTimeNanos = 0.0;
        activeCountSum = 0.0;
        idleTimeNanos = 0.0;
        idleCountSum = 0.0;
    }

    public static void resetFrameCounters() {
        videoFrames = 0.0;
        audioFrames = 0.0;
        lastResetNanos = TimeUtils.nowMicros();
    }

    public static void resetIfStale() {
        // Resets only after strictly more than one second. With a last reset at 5,000,000 µs, a
        // check at 6,000,000 keeps the counts and a check at 6,000,001 clears them. No timer
        // drives this; the next counted frame does.
        if ((TimeUtils.nowMicros() - lastResetNanos) > resetIntervalMicros) {
            resetFrameCounters();
        }
    }

    /**
     * The frame that crosses the one-second mark is first added and then wiped by the reset, so it
     * is not counted in the new window.
     */
    public static void countVideoFrame() {
        if (countersEnabled) {
            videoFrames += 1.0;
            resetIfStale();
        }
    }

    public static void countAudioFrame() {
        if (countersEnabled) {
            audioFrames += 1.0;
            resetIfStale();
        }
    }

    public static long toLong(double value) {
        // A plain cast truncates toward zero, turns NaN into 0 and clamps values beyond the long
        // range to its limits.
        return (long) value;
    }

    // Histogram
    //---------

    public static double activeTimeNanos;
    public static double activeCountSum;
    public static double idleTimeNanos;
    public static double idleCountSum;

    /**
     * Adds to either the active pair or the idle pair, never both. Dividing a time sum by its
     * count sum gives the mean nanoseconds per image for that state.
     */
    public static void accumulateTiming(long deltaNanos, long imageCount, boolean active) {
        if (timingEnabled) {
            if (active) {
                activeCountSum += (double) imageCount;
                activeTimeNanos += (double) deltaNanos;
            } else {
                idleCountSum += (double) imageCount;
                idleTimeNanos += (double) deltaNanos;
            }
        }
    }

    // Monitors
    //---------

    public static void startMemoryMonitor(final Context context) {
        // Logs memory every showMemoryIntervalMillis. The loop has no exit, and exceptions from
        // sleep are caught, so an interrupt does not end it. A second call starts another thread
        // and overwrites memoryThread.
        memoryThread = new Thread("HESP_Test#showMemory") {
            @Override
            public void run() {
                while (true) {
                    HespDebug.logMemory(context);
                    try {
                        Thread.sleep(showMemoryIntervalMillis);
                    } catch (Exception e) {
                    }
                }
            }
        };
        memoryThread.start();
    }

    /**
     * With a monitor running, the interrupt makes MonitorThread leave its loop and clear the
     * monitor field and both snapshots itself. Otherwise the snapshots are cleared here.
     */
    public static void stopMonitor() {
        Thread thread = monitorThread;
        if (thread != null) {
            thread.interrupt();
        } else {
            primarySnapshot = null;
            secondarySnapshot = null;
        }
    }

    public static void logMemory(Context context) {
        logMemoryInfo(context);
    }

    public static void logMemoryInfo(Context context) {
        ActivityManager amgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Runtime runtime = Runtime.getRuntime();

        // Returns early when the system yields no ActivityManager. MessageFormat renders the
        // numeric arguments with the default locale's grouping separators.
        if (amgr == null || runtime == null) {
            return;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

        amgr.getMemoryInfo(info);

        String stats = MessageFormat.format("DVavail: {0} DVlow: {1} DVtotal: {2} DVthresh: {3} Memory class: {4} VMmax: {5} VMfree: {6} VMtotal: {7}",
                info.availMem, info.lowMemory, info.totalMem, info.threshold, amgr.getMemoryClass(),
                runtime.maxMemory(), runtime.freeMemory(), runtime.totalMemory());
    }

    public static void logFrameRate(long ptsDelta) {
        // The zero check guards the division. With deltas in microseconds, 33,333 gives 30 frames
        // per second.
        if (timingEnabled && ptsDelta != 0L) {
            long frameRate = 1000000L / ptsDelta;
        }
    }

    public static void logTimestamps(final long ptsDelta, final long ptsInit) {
        if (timingEnabled) {
            // Converts microseconds to milliseconds by truncating division: a delta of 40,500 and
            // an init of 500 give 40, 0 and 40.
            long deltaMillis = ptsDelta / 1000L;
            long initMillis = ptsInit / 1000L;
            long differenceMillis = (ptsDelta - ptsInit) / 1000L;
        }
    }

    public static void logLatency(final long adjustment) {
        if (timingEnabled) {
            long millis = adjustment / 1000L;
        }
    }

    public static void logAudioLatency(AudioBuffer buffer, long time) {
        if (buffer != null) {
            long headPosition = buffer.getPlaybackHeadPosition();
            long framesIn = buffer.getAudioFramesIn();
            buffer.getPlaybackHeadPosition();
            // Frames written minus frames played is the backlog. Multiplying by a million before
            // dividing by the sample rate keeps precision and gives microseconds, and the final
            // division gives milliseconds. For example, 4,800 pending frames at 48,000 Hz give
            // 100,000 µs, which is 100 ms.
            long latencyMillis = (framesIn - headPosition) * 1000000L / buffer.getSampleRate() / 1000L;
        }
    }

    // Buffers
    //--------

    public static void releaseBuffer(String label, MediaBufferImpl buffer) {
        // A null buffer is ignored.
        if (buffer == null) {
            return;
        }
        buffer.release();
    }

    public static void releaseBuffers(ArrayList<MediaBufferImpl> buffers) {
        if (buffers == null) {
            return;
        }
        // Releases each buffer marked as video or as audio. A buffer reporting neither is left
        // alone, and the list itself is kept as is.
        for (MediaBufferImpl mb : buffers) {
            if (mb.isVideo()) {
                mb.release();
            }
            if (mb.isAudio()) {
                mb.release();
            }
        }
    }

    public static void logCodecConfig(final String msg, final Sample sample) {
        // Reads the codec-specific data entries csd-0 and csd-1 from the sample's format and the
        // first 60 bytes of its payload. Each dump helper returns an empty string for a null
        // buffer.
        sample.describe();
        dumpHex(sample.getFormat().getByteBuffer("csd-0"));
        dumpHex(sample.getFormat().getByteBuffer("csd-1"));
        dumpBytesWithHeader(sample.getData(), 60);
    }

    /** Records each owner and id pair only once. */
    public static synchronized void logOnce(Object owner, int id, String message) {
        if (loggedOnce == null) {
            loggedOnce = new ArrayList<>();
        }
        // Entries match by hashCode, not by object identity, so two owners with equal hash codes
        // share one record per id. The message is not stored, and the list grows by one per new
        // pair and is scanned linearly. Synchronizing on the class keeps the lazy creation and the
        // check-then-add together.
        int hashCode = owner.hashCode();
        for (Pair<Integer, Integer> pair : loggedOnce) {
            if (pair != null && pair.first == hashCode && pair.second == id) {
                return;
            }
        }
        loggedOnce.add(Pair.create(hashCode, id));
    }

    // Timestamps
    //-----------

    public static final Object lock = new Object();
    /**
     * adjustTimestamps reads this outside the lock as a quick gate before rewriting anything.
     */
    public static boolean sampling;
    public static volatile long minVideoTimestamp;
    public static volatile long minAudioTimestamp;

    /** Moves the sample onto the running video or audio timeline. */
    public static void adjustTimestamps(Sample sample, boolean video) {
        // On the video path, take minVideoTimestamp 1,000 and a sample spanning 5,000 to 5,040
        // with duration 40. The sample becomes 1,000 to 1,040, and the minimum moves to 1,040. The
        // span is kept, but the running value advances by getDuration.
        if (sampling) {
            synchronized (lock) {
                long duration = sample.getDuration();
                long span = sample.getEndTime() - sample.getStartTime();
                if (video) {
                    sample.setStartTime(minVideoTimestamp);
                    sample.setEndTime(minVideoTimestamp + span);
                    minVideoTimestamp += duration;
                } else {
                    sample.setStartTime(minAudioTimestamp);
                    sample.setEndTime(minAudioTimestamp + span);
                    minAudioTimestamp += duration;
                }
            }
        }
    }

    public static void setSamplingAndMinBoth(boolean s, long valueUs) {
        synchronized (lock) {
            sampling = s;
            // Lowers both timelines only when both are above valueUs. With audio at 500, video at
            // 2,000 and a value of 1,000, nothing moves. The sampling flag is set either way.
            if (minAudioTimestamp > valueUs && minVideoTimestamp > valueUs) {
                minAudioTimestamp = valueUs;
                minVideoTimestamp = valueUs;
            }
        }
    }

    public static void setSamplingAndMinVideo(boolean s, long videoTimestamp) {
        synchronized (lock) {
            sampling = s;
            // Only the video minimum is tested, yet both take the value. So audio 500 and video
            // 2,000 with a value of 1,000 leave both at 1,000, raising audio.
            if (minVideoTimestamp > videoTimestamp) {
                minAudioTimestamp = videoTimestamp;
                minVideoTimestamp = videoTimestamp;
            }
        }
    }

    public static void setSamplingAndMinAudio(boolean s, long audioTimestamp) {
        synchronized (lock) {
            sampling = s;
            // Mirrors the video variant: the audio minimum decides, and both timelines take the
            // value.
            if (minAudioTimestamp > audioTimestamp) {
                minAudioTimestamp = audioTimestamp;
                minVideoTimestamp = audioTimestamp;
            }
        }
    }

    // Practical Utilities
    //-------------------

    /** Return a byte as a string of displayed bits. */
    public static String toBinaryString(byte b) {
        String os = "";
        // Tests bits from the most significant down, so 0x05 gives 00000101. The masks make a
        // negative byte print its own eight bits.
        os += (b&0x80) == 0 ? "0" : "1";
        os += (b&0x40) == 0 ? "0" : "1";
        os += (b&0x20) == 0 ? "0" : "1";
        os += (b&0x10) == 0 ? "0" : "1";
        os += (b&0x08) == 0 ? "0" : "1";
        os += (b&0x04) == 0 ? "0" : "1";
        os += (b&0x02) == 0 ? "0" : "1";
        os += (b&0x01) == 0 ? "0" : "1";
        return os;
    }

    /** Show all bytes of a buffer as hex digits. */
    public static String dumpHex(final ByteBuffer buf) {
        if (buf == null) return "";
        String str = "";
        // Reads the whole backing array, ignoring position, limit and arrayOffset, so array()
        // throws for direct or read-only buffers. Each byte becomes two uppercase hex digits and a
        // space, with 0xFF printed as FF.
        for (byte b : buf.array()) {
            str += String.format("%02X ", b);
        }
        return str;
    }

    /** Show the first bytes of a buffer as bit sequences. */
    public static String dumpBytes(final ByteBuffer buf, int nBytes) {
        if (buf == null) return "";
        String str = "";
        int lim = buf.array().length;
        // nBytes is clamped to the array length, and a zero or negative count gives an empty
        // string. Bytes come from index 0 of the array, not from the position.
        if (nBytes > lim) nBytes = lim;
        for (int i = 0; i < nBytes; i++) {
            str += toBinaryString(buf.array()[i]) + " ";
        }
        return str;
    }

    /** Show buffer details followed by its first bytes as hex digits. */
    public static String dumpBytesWithHeader(final ByteBuffer buf, int nBytes) {
        if (buf == null) return "";
        String str = "";
        // The header shows the buffer's own description with position, limit and capacity, then
        // the array length, offset and remaining bytes.
        str += "buf: " + buf + " size: " + buf.array().length + " Off: " + buf.arrayOffset() + " Rem: " + buf.remaining() + " Buf: ";
        int lim = buf.array().length;
        if (nBytes > lim) nBytes = lim;
        for (int i = 0; i < nBytes; i++) {
            str += String.format("%02X ", buf.array()[i]);
        }
        return str;
    }

    /** Show all bytes of a buffer as bit sequences. */
    public static String dumpAllBytes(final ByteBuffer buf) {
        if (buf == null) return "";
        String str = "";
        for (byte b : buf.array()) {
            str += (toBinaryString(b) + " ");
        }
        return str;
    }

    // Disabled logging hooks
    //-----------------------

    public static void logCount(final int count) {
    }

    /**
     * These hooks have empty bodies, so a call does nothing beyond evaluating its arguments.
     */
    public static void logNamedCount(final String name, final int count) {
    }

    public static void logNamedStat(String header, SampleBuffer stats) {
    }

    public static void logSnapshot(final String prefix, final BufferPool buffers) {
    }

    public static void logSnapshotPair(final String prefix, final BufferPool buffers1, final BufferPool buffers2) {
    }

    public static void setTracing(boolean enable) {
    }

    public static void logBuffer(boolean video, String label, ByteBuffer buffer) {
    }

    public static void logTimeRanges(final boolean idle, final boolean needInfo, final TimeRanges times) {
    }

    public static void logNamedValue(String header, final int value) {
    }

    public static void logNamedSnapshot(final String name, final BufferPool buffers) {
    }

    public static void logSnapshotDiff(final String prefix, final BufferPool buffers1,
                                       final BufferPool buffers2) {
    }

    public static void setCounting(final boolean enabled) {
    }

    public static void flushStats() {
    }

    public static void recordRate(final double rate) {
    }

    public static void initMemoryLog(Context context) {
    }

    public static void dumpFlags() {
    }

    /**
     * Both return false whatever tracingOn or setTracing hold.
     */
    public static boolean isProfiling() {
        return false;
    }

    public static boolean isTracing() {
        return false;
    }

}
