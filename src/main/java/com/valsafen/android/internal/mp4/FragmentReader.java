/*
 * write lists the segment's top-level boxes and reads the track fragments inside each moof. For
 * each fragment, tfhd gives the track and its defaults, falling back to the TrackInfo values. The
 * start decode time comes from tfdt, or else from where that track's previous fragment ended. Each
 * trun then yields one Sample per entry, with its data sliced from the segment and its times
 * converted from the track timescale to microseconds, then shifted by offsetUs. nextDecodeTime
 * persists across write calls, so fragments without tfdt continue from earlier segments. A refused
 * sample ends the whole segment.
 */
package com.valsafen.android.internal.mp4;

import com.valsafen.android.internal.hesp.TimeUtils;
import com.valsafen.android.internal.hesp2.Sample;
import com.valsafen.mediacodec.event.DrmRequestEventHelper;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Reads the samples of media segments (moof + mdat pairs) of the tracks of an init segment and
 * hands each to the callback, in decode order.
 */
public class FragmentReader {
    public interface Callback {
        /** False when the sample was refused; reading the segment stops there. */
        boolean appendSample2(Sample sample);
    }

    /**
     * Bits of tfhd's 24-bit flags. Each set bit means the matching optional field follows the
     * track id, in the order read below.
     */
    private static final int TFHD_BASE_DATA_OFFSET = 0x1;
    private static final int TFHD_SAMPLE_DESCRIPTION_INDEX = 0x2;
    private static final int TFHD_DEFAULT_DURATION = 0x8;
    private static final int TFHD_DEFAULT_SIZE = 0x10;
    private static final int TFHD_DEFAULT_FLAGS = 0x20;
    /**
     * Bits of trun's flags that mark which optional fields appear once per run and which appear in
     * every sample entry.
     */
    private static final int TRUN_DATA_OFFSET = 0x1;
    private static final int TRUN_FIRST_SAMPLE_FLAGS = 0x4;
    private static final int TRUN_DURATION = 0x100;
    private static final int TRUN_SIZE = 0x200;
    private static final int TRUN_FLAGS = 0x400;
    private static final int TRUN_COMPOSITION_OFFSET = 0x800;
    /**
     * The sample_is_non_sync_sample bit of the sample flags.
     */
    private static final long SAMPLE_IS_NON_SYNC = 0x10000;

    /**
     * Keyed by the track id from tfhd; fragments for ids that are not in the map are skipped.
     */
    private final Map<Long, TrackInfo> tracks;
    /**
     * When true, every sample is marked sync whatever its flags say.
     */
    private final boolean audio;
    private final Callback callback;
    private final DrmRequestEventHelper drmHelper;
    /** Decode time (track timescale) where the next fragment without tfdt starts, per track. */
    private final java.util.HashMap<Long, Long> nextDecodeTime = new java.util.HashMap<>();

    public FragmentReader(Map<Long, TrackInfo> tracks, boolean audio, Callback callback, DrmRequestEventHelper drmHelper) {
        this.tracks = tracks;
        this.audio = audio;
        this.callback = callback;
        this.drmHelper = drmHelper;
    }

    /**
     * Reads every fragment of the segment; offsetUs is added to the sample times.
     *
     * @throws IllegalArgumentException for a segment whose boxes or sample table are malformed
     */
    public void write(ByteBuffer data, long offsetUs) {
        List<Boxes.Box> boxes = Boxes.list(data);
        for (Boxes.Box box : boxes) {
            if (box.type.equals("moof")) {
                // A false return means the callback refused a sample, so later moofs in this
                // segment are not read.
                if (!readFragment(data, box, offsetUs)) return;
            }
        }
    }

    private boolean readFragment(ByteBuffer segment, Boxes.Box moof, long offsetUs) {
        // Other boxes in the moof, such as mfhd, are skipped.
        for (Boxes.Box traf : Boxes.list(moof.payload())) {
            if (!traf.type.equals("traf")) continue;
            List<Boxes.Box> children = Boxes.list(traf.payload());
            Boxes.Box tfhd = Boxes.find(children, "tfhd");
            // A traf without tfhd rejects the whole segment, including fragments already handed to
            // the callback.
            if (tfhd == null) throw new IllegalArgumentException("traf without tfhd");
            ByteBuffer h = tfhd.payload();
            // The mask drops the version byte and keeps the 24 flag bits.
            int flags = Boxes.versionAndFlags(h) & 0xFFFFFF;
            long trackId = Boxes.u32(h);
            TrackInfo track = tracks.get(trackId);
            // Unknown tracks are skipped, and no decode time is recorded for them.
            if (track == null) continue;
            // Without an explicit base, data offsets count from the moof's first byte, at its
            // offset within the segment.
            long baseOffset = moof.offset;
            if ((flags & TFHD_BASE_DATA_OFFSET) != 0) baseOffset = h.getLong();
            // The sample description index is read only to step past it.
            if ((flags & TFHD_SAMPLE_DESCRIPTION_INDEX) != 0) Boxes.u32(h);
            long defaultDuration = (flags & TFHD_DEFAULT_DURATION) != 0 ? Boxes.u32(h) : track.defaultSampleDuration;
            long defaultSize = (flags & TFHD_DEFAULT_SIZE) != 0 ? Boxes.u32(h) : track.defaultSampleSize;
            long defaultFlags = (flags & TFHD_DEFAULT_FLAGS) != 0 ? Boxes.u32(h) : track.defaultSampleFlags;

            // Without tfdt, the fragment starts where this track's previous fragment ended, or at
            // 0 for the track's first fragment.
            long decodeTime = nextDecodeTime.containsKey(trackId) ? nextDecodeTime.get(trackId) : 0;
            Boxes.Box tfdt = Boxes.find(children, "tfdt");
            if (tfdt != null) {
                ByteBuffer t = tfdt.payload();
                // tfdt version 1 holds a 64-bit time; version 0 holds a 32-bit unsigned one.
                int version = Boxes.versionAndFlags(t) >>> 24;
                decodeTime = version == 1 ? t.getLong() : Boxes.u32(t);
            }
            // dataPosition carries over between truns of one traf, so a trun without a data offset
            // reads the bytes right after the previous run.
            long dataPosition = baseOffset;
            for (Boxes.Box trun : children) {
                if (!trun.type.equals("trun")) continue;
                ByteBuffer r = trun.payload();
                int runFlags = Boxes.versionAndFlags(r) & 0xFFFFFF;
                long count = Boxes.u32(r);
                // The offset is a signed int relative to the base, and it sets where this run's
                // data starts.
                if ((runFlags & TRUN_DATA_OFFSET) != 0) dataPosition = baseOffset + r.getInt();
                // -1 marks the field as absent. u32 never returns a negative value, so a real
                // flags value cannot collide with it.
                long firstFlags = (runFlags & TRUN_FIRST_SAMPLE_FLAGS) != 0 ? Boxes.u32(r) : -1;
                // count is unsigned 32-bit. If it exceeds the entries present, a read runs out of
                // bytes and ByteBuffer throws BufferUnderflowException.
                for (long i = 0; i < count; i++) {
                    long duration = (runFlags & TRUN_DURATION) != 0 ? Boxes.u32(r) : defaultDuration;
                    long size = (runFlags & TRUN_SIZE) != 0 ? Boxes.u32(r) : defaultSize;
                    // Precedence: per-sample flags first, then the first-sample flags for entry 0
                    // only, then the default.
                    long sampleFlags = (runFlags & TRUN_FLAGS) != 0 ? Boxes.u32(r) : (i == 0 && firstFlags != -1 ? firstFlags : defaultFlags);
                    // Read as a signed int, so a negative offset puts pts before the decode time.
                    long compositionOffset = (runFlags & TRUN_COMPOSITION_OFFSET) != 0 ? r.getInt() : 0;
                    // dataPosition is relative to the segment's position. With 1000 bytes
                    // remaining, data at 990 and size 20, the check throws because 1010 > 1000.
                    if (dataPosition < 0 || dataPosition + size > segment.remaining()) {
                        throw new IllegalArgumentException("sample data outside the segment");
                    }
                    ByteBuffer sampleData = segment.duplicate();
                    sampleData.position(segment.position() + (int) dataPosition).limit(segment.position() + (int) (dataPosition + size));
                    // A video sample is sync when the non-sync bit is clear; a missing flags value
                    // of 0 therefore means sync.
                    boolean sync = audio || (sampleFlags & SAMPLE_IS_NON_SYNC) == 0;
                    long timeUs = TimeUtils.scaleToMicros(decodeTime, track.timescale) + offsetUs;
                    // pts adds the composition offset in track units before the conversion, not
                    // after it.
                    long ptsUs = TimeUtils.scaleToMicros(decodeTime + compositionOffset, track.timescale) + offsetUs;
                    // The slice shares the segment's memory, so the sample's bytes stay valid only
                    // while the segment buffer is unchanged.
                    Sample sample = new Sample(timeUs, ptsUs, TimeUtils.scaleToMicros(duration, track.timescale), sampleData.slice(), sync);
                    // Both cursors move past the sample before the callback runs, so the time
                    // saved on refusal is the end of the refused sample.
                    decodeTime += duration;
                    dataPosition += size;
                    if (!callback.appendSample2(sample)) {
                        // Saving here lets a later fragment of this track without tfdt continue
                        // from this point.
                        nextDecodeTime.put(trackId, decodeTime);
                        return false;
                    }
                }
            }
            // Stored after every traf of a known track, so the next fragment without tfdt starts
            // where this one ended.
            nextDecodeTime.put(trackId, decodeTime);
        }
        return true;
    }
}
