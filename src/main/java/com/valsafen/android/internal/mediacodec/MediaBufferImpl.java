/*
 * Buffers media segments of one MIME type. Data and init segments are wrapped as operations and
 * queued with offer. Buffered ranges are reported in seconds. A change only sets a flag, and
 * getBuffered rebuilds the shared range list from the base class's microsecond boundary times,
 * pairing consecutive values. Removal and append-window bounds arrive in seconds and are converted
 * to microseconds before reaching the base class.
 */
package com.valsafen.android.internal.mediacodec;

import com.valsafen.android.internal.hesp2.AbstractSegmentBuffer;
import com.valsafen.android.internal.hesp2.BufferOperation;
import com.valsafen.android.internal.hesp2.InitSegment;
import com.valsafen.mediacodec.bridge.MediaBuffer;
import com.valsafen.mediacodec.bridge.timeranges.TimeRange;
import com.valsafen.mediacodec.bridge.timeranges.TimeRanges;
import com.valsafen.mediacodec.event.DrmRequestEventHelper;
import com.valsafen.mediacodec.event.EventDispatcher;
import com.valsafen.mediacodec.playerext.AVSynchronizer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediaBufferImpl extends AbstractSegmentBuffer implements MediaBuffer {
    public static final String TAG = "HESP_MediaBufferImpl";

    /**
     * To avoid repetitive creation we reuse this array.
     */
    public final ArrayList<TimeRange> ranges = new ArrayList<>();
    /**
     * To avoid repetitive creation we reuse this object.
     */
    public final TimeRanges timeRanges = new TimeRanges(ranges);

    /**
     * Set when the buffered ranges changed; they are rebuilt lazily when getBuffered is called.
     */
    public volatile boolean needsRefresh;

    public MediaBufferImpl(String mimeType, EventDispatcher eventDispatcher, AVSynchronizer synchronizer, DrmRequestEventHelper drmHelper) {
        super(mimeType, eventDispatcher, synchronizer, drmHelper);
        needsRefresh = false;
    }

    /**
     * Rebuilds ranges in place from a copy of bufferedTimes taken under this object's lock. For
     * example, times [0, 2000000, 5000000, 6500000] give ranges 0–2 s and 5–6.5 s, and an unpaired
     * last value is dropped.
     */
    public final void updateBuffered() {
        ranges.clear();

        List<Long> timesMicroSec;
        synchronized (this) {
            timesMicroSec = bufferedTimes.toList();
        }
        // consecutive entries form start/end pairs
        Long start = null;
        for (Long end : timesMicroSec) {
            if (start != null) {
                ranges.add(new TimeRange(start / 1E06, end / 1E06));
                start = null;
            } else {
                start = end;
            }
        }
    }

    @Override
    public void abort() {
        flush2();
    }

    @Override
    public void appendData(ByteBuffer data, int id) throws AppendNotPossibleException {
        // Data appended without a timestamp is queued with timestamp 0.0.
        appendData(data, 0.0, id);
    }

    @Override
    public void appendInitializer(final ByteBuffer initializer, int id) throws AppendNotPossibleException {
        offer(new InitSegment(id, initializer));
    }

    @Override
    public TimeRanges getBuffered() {
        // The flag is cleared before rebuilding, so a change signalled during the rebuild sets it
        // again and forces another rebuild on the next call.
        if (needsRefresh) {
            needsRefresh = false;
            updateBuffered();
        }
        return timeRanges;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void onBufferUpdated() {
        onBufferedChanged();
    }

    @Override
    public void onBufferedChanged() {
        needsRefresh = true;
    }

    @Override
    public void remove(double start, double end) {
        // Seconds are scaled to microseconds and truncated, e.g. 1.5 s becomes 1500000, and the
        // cached ranges are then marked stale.
        onRangeUpdate((long) (start * 1000.0 * 1000.0), (long) (end * 1000.0 * 1000.0));
        onBufferedChanged();
    }

    @Override
    public void setAppendWindow(final double start, final double end) {
        applyAppendWindow((long) (start * 1000.0 * 1000.0), (long) (end * 1000.0 * 1000.0));
    }

    @Override
    public void appendData(ByteBuffer data, double timestamp, int id) throws AppendNotPossibleException {
        ((Buffer) data).rewind();
        // Rewinding first queues the whole buffer from position zero; the timestamp goes from
        // seconds to truncated microseconds, e.g. 0.04 s becomes 40000.
        final BufferOperation b = new BufferOperation(id, data, (long) (timestamp * 1E06));
        offer(b);
    }

}
