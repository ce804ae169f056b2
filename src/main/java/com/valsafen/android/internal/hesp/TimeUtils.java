package com.valsafen.android.internal.hesp;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class TimeUtils {
    public static final float floatMicrosPerSecond = 1_000_000.0f;
    public static final BigInteger thousand = BigInteger.valueOf(1000L);
    public static final BigInteger million = BigInteger.valueOf(1000000L);

    /**
     * A zero or negative value returns at once, and an interrupt only cuts the sleep short.
     */
    public static void sleepMillis(int millis) {
        if (millis > 0) {
            try {
                Thread.sleep(millis);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Scales an amount according to a timescale
     * @param value value to scale
     * @param timescale timescale to use
     * @return number of microseconds
     */
    public static long scaleToMicros(long value, long timescale) {
        // BigInteger avoids overflow in value × 1,000,000. For example, 90000 at timescale 90000
        // gives 1000000 µs. The result is truncated, and a zero timescale throws.
        return BigInteger.valueOf(value).multiply(million).divide(BigInteger.valueOf(timescale)).longValue();
    }

    /**
     * Returns the current monotonic time as micros
     * @return a timestamp for the current time in microseconds
     */
    public static long nowMicros() {
        // This is monotonic and unrelated to wall-clock time, so it is only useful for measuring
        // intervals.
        return System.nanoTime() / 1000L;
    }

    /**
     * Returns a copy of a bytebuffer
     * @param bb the buffer to copy
     * @return a copy of the buffer
     */
    public static ByteBuffer copyBuffer(ByteBuffer bb) {
        ByteBuffer out;
        if (bb.isDirect()) {
            // The copy keeps the source's direct or heap kind.
            out = ByteBuffer.allocateDirect(bb.remaining());
        } else {
            out = ByteBuffer.allocate(bb.remaining());
        }
        // Reading through a read-only duplicate leaves the source's position and limit untouched.
        ByteBuffer readOnly = bb.asReadOnlyBuffer();
        // The copy starts at the source position and runs to the source limit, matching the
        // capacity, which was sized from remaining.
        readOnly.position(bb.position());
        out.put(readOnly);
        // The copy is returned ready to read from the start.
        out.rewind();
        return out;
    }

    /**
     * Is value between reference - tolerance and reference + tolerance?
     * @return true if value is in the tolerance window
     */
    public static boolean isWithinTolerance(long value, long reference, long tolerance) {
        // Both bounds are inclusive; a difference equal to tolerance counts as within.
        if(value > reference) {
            return (value - reference) <= tolerance;
        }
        else {
            return (reference - value) <= tolerance;
        }
    }

    /**
     * Is time between startTime - delta and endTime + delta?
     */
    public static boolean isWithinWindow(long time, long startTime, long endTime, long delta) {
        // The window is widened by delta on both sides, inclusively; times inside [start, end]
        // always pass.
        if(time < startTime) {
            if (startTime - time > delta)
                return false;
        }
        if(time > endTime) {
            if(time - endTime > delta)
                return false;
        }
        return true;
    }

    /**
     * Is value not later than reference + threshold?
     * @return true if value is not later than reference + threshold
     */
    public static boolean isNotLate(long value, long reference, long threshold) {
        if(value <= reference)
            return true;
        // Early values always pass. Late values pass only when they are at most threshold past the
        // reference.
        return (value - reference) <= threshold;
    }

    /**
     * Is value not earlier than reference - threshold?
     * @return true if value is not earlier than reference - threshold
     */
    public static boolean isNotEarly(long value, long reference, long threshold) {
        if (value >= reference)
            return true;
        // Late values always pass. Early values pass only when they are at most threshold before
        // the reference.
        return (reference - value) <= threshold;

    }
}
