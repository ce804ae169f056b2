/*
 * Holds player tuning values as static constants, plus a few mutable static fields and getters
 * that return the same values. Most constants are fixed at compile time. maxLevel, heapLimit and
 * chunk are instead computed once when the class initializes, so they reflect the device and heap
 * at that moment.
 */
package com.valsafen.android.internal.hesp;

import android.media.AudioTrack;

public class HespConfig {
    public static final long bufferSizeBytes = 3276800L;
    public static final long xi = 30000000L;
    public static final long omicron = 30000000L;
    public static final boolean traceEnabled = false;
    public static final boolean drop = true;
    public static final boolean tracking = false;
    public static final boolean verbose = false;
    public static final boolean enabledByDefault = true;
    public static final long lambda = 100000L;
    public static final int minCount = 2;
    public static final int maxCount = 4;
    public static final int alignmentFactor = 8;
    public static final long mu = 80000L;
    public static final int maxRetries = 15;
    public static final double playbackRate = 1.0;
    public static final double epsilon = 0.001;
    public static final double zeta = 1.5;
    public static final int pollMillis = 100;
    public static final long iota = 0L;
    public static final long nu = 0L;
    public static final double samplingRate = 0.1;
    public static final double tolerance = 0.1;
    public static final double displayScale = 2.0;
    public static final int sampleSeconds = 10;
    public static final int remainDelay = 9;
    public static final int validSeconds = 10;
    public static final int pullDelay = 5;
    public static final int pushDelay = 5;
    public static final long hundredPct = 100L;
    /**
     * Read once from AudioTrack.getMaxVolume when the class loads.
     */
    public static final double maxLevel = AudioTrack.getMaxVolume();
    /**
     * Half the largest heap the runtime will grant: a 256 MB maximum gives 128 MB.
     */
    public static final long heapLimit = Runtime.getRuntime().maxMemory() / 2L;
    /**
     * One twentieth of heapLimit, so one fortieth of the maximum heap: 128 MB gives 6.4 MB. This
     * works because heapLimit is declared, and therefore initialized, above it.
     */
    public static final long chunk = HespConfig.heapLimit / 20L;
    /**
     * Unlike the constants these fields are writable and shared by all callers in the process,
     * with no synchronization.
     */
    public static int priority = 0;
    public static int growth = 0;
    public static boolean initialized = false;
    /** Width decoded video is scaled up to; 0 keeps the stream's size. */
    public static int scaleUpWidth = 0;

    /**
     * Returns the same value as getHeapLimit. getMemoryChunk and getChunk likewise both return
     * chunk.
     */
    public static long getHalfMaxMemory() {
        return heapLimit;
    }

    public static long getMemoryChunk() {
        return chunk;
    }

    /** Idle rounds a player waits for samples. */
    public static int getIdleRetries() {
        return maxRetries;
    }

    public static long getChunk() {
        return chunk;
    }

    public static long getHeapLimit() {
        return heapLimit;
    }

    public static boolean isAudioMime(String mime) {
        // Matches the substring anywhere in the type, not only as a prefix, and null gives false.
        // isVideoMime follows the same rule.
        return mime != null && mime.contains("audio/");
    }

    public static boolean isVideoMime(String mime) {
        return mime != null && mime.contains("video/");
    }

    public static int getRemainDelay() {
        return remainDelay;
    }

    public static int getSampleSeconds() {
        return sampleSeconds;
    }

    public static int getPullDelay() {
        return pullDelay;
    }

    public static long getBufferSizeBytes() {
        return bufferSizeBytes;
    }

    public static int getValidSeconds() {
        return validSeconds;
    }

    public static boolean isTracking() {
        return tracking;
    }
}
