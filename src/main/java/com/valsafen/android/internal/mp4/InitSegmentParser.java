package com.valsafen.android.internal.mp4;

import com.valsafen.android.internal.drm2.WidevineDrmParser;
import com.valsafen.android.internal.hesp.TimeUtils;
import com.valsafen.ext.org.mp4parser.PropertyBoxParserImpl;
import com.valsafen.ext.org.mp4parser.boxes.iso14496.part12.SchemeTypeBox;
import com.valsafen.ext.org.mp4parser.boxes.iso23001.part7.ProtectionSystemSpecificHeaderBox;
import com.valsafen.ext.org.mp4parser.boxes.iso23001.part7.TrackEncryptionBox;
import com.valsafen.ext.org.mp4parser.support.AbstractBox;
import com.valsafen.mediacodec.drm.widevine.DrmInfo;
import com.valsafen.mediacodec.event.DrmRequestEventHelper;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tracks of an init segment (moov: trak, mvex/trex). Protection data (pssh boxes, and
 * schm/tenc of protected sample entries) is passed to the DRM helper as a license request.
 */
public class InitSegmentParser {
    private final DrmRequestEventHelper drmHelper;
    private long defaultDuration;

    public InitSegmentParser(DrmRequestEventHelper drmHelper) {
        this.drmHelper = drmHelper;
    }

    /** The fragmented presentation's duration in microseconds (mehd, else mvhd), 0 when unknown. */
    public long getDefaultDuration() {
        return defaultDuration;
    }

    /** The tracks by id, or null when the data holds no readable moov. */
    public Map<Long, TrackInfo> parseInit(ByteBuffer data) {
        try {
            Boxes.Box moov = Boxes.find(Boxes.list(data), "moov");
            if (moov == null) return null;
            List<Boxes.Box> children = Boxes.list(moov.payload());
            long movieTimescale = 0;
            Boxes.Box mvhd = Boxes.find(children, "mvhd");
            if (mvhd != null) {
                ByteBuffer b = mvhd.payload();
                int version = Boxes.versionAndFlags(b) >>> 24;
                b.position(b.position() + (version == 1 ? 16 : 8));
                movieTimescale = Boxes.u32(b);
                long duration = version == 1 ? b.getLong() : Boxes.u32(b);
                defaultDuration = scale(duration, movieTimescale);
            }
            List<ProtectionSystemSpecificHeaderBox> pssh = new ArrayList<>();
            List<SchemeTypeBox> schm = new ArrayList<>();
            List<TrackEncryptionBox> tenc = new ArrayList<>();
            Map<Long, TrackInfo> tracks = new HashMap<>();
            for (Boxes.Box box : children) {
                if (box.type.equals("trak")) {
                    TrackInfo track = parseTrak(box, movieTimescale, schm, tenc);
                    tracks.put(track.trackId, track);
                } else if (box.type.equals("pssh")) {
                    pssh.add((ProtectionSystemSpecificHeaderBox) read(box));
                }
            }
            Boxes.Box mvex = Boxes.find(children, "mvex");
            if (mvex != null) {
                for (Boxes.Box box : Boxes.list(mvex.payload())) {
                    ByteBuffer b = box.payload();
                    int version = Boxes.versionAndFlags(b) >>> 24;
                    if (box.type.equals("mehd")) {
                        long duration = version == 1 ? b.getLong() : Boxes.u32(b);
                        if (duration > 0) defaultDuration = scale(duration, movieTimescale);
                    } else if (box.type.equals("trex")) {
                        TrackInfo track = tracks.get(Boxes.u32(b));
                        if (track == null) continue;
                        Boxes.u32(b); // default sample description index
                        track.defaultSampleDuration = Boxes.u32(b);
                        track.defaultSampleSize = Boxes.u32(b);
                        track.defaultSampleFlags = Boxes.u32(b);
                    }
                }
            }
            if (!pssh.isEmpty() || !tenc.isEmpty()) {
                drmHelper.dispatchRequestEvent(WidevineDrmParser.buildDrmInfo(pssh, schm, tenc));
            }
            return tracks;
        } catch (Exception e) {
            return null;
        }
    }

    private static long scale(long value, long timescale) {
        return timescale > 0 ? TimeUtils.scaleToMicros(value, timescale) : 0;
    }

    private static AbstractBox read(Boxes.Box box) throws java.io.IOException {
        ByteBuffer whole = box.whole.duplicate();
        byte[] bytes = new byte[whole.remaining()];
        whole.get(bytes);
        return new PropertyBoxParserImpl().parseBox(Channels.newChannel(new ByteArrayInputStream(bytes)), null);
    }

    private TrackInfo parseTrak(Boxes.Box trak, long movieTimescale, List<SchemeTypeBox> schm,
                                List<TrackEncryptionBox> tenc) throws java.io.IOException {
        TrackInfo track = new TrackInfo();
        List<Boxes.Box> children = Boxes.list(trak.payload());
        Boxes.Box tkhd = Boxes.find(children, "tkhd");
        if (tkhd != null) {
            ByteBuffer b = tkhd.payload();
            int version = Boxes.versionAndFlags(b) >>> 24;
            b.position(b.position() + (version == 1 ? 16 : 8));
            track.trackId = Boxes.u32(b);
            Boxes.u32(b); // reserved
            track.durationUs = scale(version == 1 ? b.getLong() : Boxes.u32(b), movieTimescale);
        }
        Boxes.Box mdia = Boxes.find(children, "mdia");
        if (mdia == null) return track;
        List<Boxes.Box> media = Boxes.list(mdia.payload());
        Boxes.Box mdhd = Boxes.find(media, "mdhd");
        if (mdhd != null) {
            ByteBuffer b = mdhd.payload();
            int version = Boxes.versionAndFlags(b) >>> 24;
            b.position(b.position() + (version == 1 ? 16 : 8));
            track.timescale = Boxes.u32(b);
            track.mediaDurationUs = scale(version == 1 ? b.getLong() : Boxes.u32(b), track.timescale);
        }
        Boxes.Box hdlr = Boxes.find(media, "hdlr");
        if (hdlr != null) {
            ByteBuffer b = hdlr.payload();
            b.position(b.position() + 8);
            track.handler = Boxes.fourcc(b);
        }
        Boxes.Box stsd = findPath(media, "minf", "stbl", "stsd");
        if (stsd != null) {
            ByteBuffer b = stsd.payload();
            b.position(b.position() + 8); // version, flags, entry count
            List<Boxes.Box> entries = Boxes.list(b.slice());
            if (!entries.isEmpty()) parseSampleEntry(track, entries.get(0), schm, tenc);
        }
        return track;
    }

    private static Boxes.Box findPath(List<Boxes.Box> boxes, String... path) {
        Boxes.Box box = null;
        for (int i = 0; i < path.length; i++) {
            if (i > 0) boxes = Boxes.list(box.payload());
            box = Boxes.find(boxes, path[i]);
            if (box == null) return null;
        }
        return box;
    }

    private void parseSampleEntry(TrackInfo track, Boxes.Box entry, List<SchemeTypeBox> schm,
                                  List<TrackEncryptionBox> tenc) throws java.io.IOException {
        track.codec = entry.type;
        ByteBuffer b = entry.payload();
        boolean video = track.isVideo();
        if (video) {
            b.position(b.position() + 24);
            track.width = b.getShort() & 0xFFFF;
            track.height = b.getShort() & 0xFFFF;
            b.position(b.position() + 50);
        } else {
            b.position(b.position() + 16);
            track.channelCount = b.getShort() & 0xFFFF;
            b.position(b.position() + 6);
            track.sampleRate = (int) (Boxes.u32(b) >>> 16);
        }
        for (Boxes.Box child : Boxes.list(b.slice())) {
            switch (child.type) {
                case "avcC": parseAvcC(track, child.payload()); break;
                case "hvcC": parseHvcC(track, child.payload()); break;
                case "esds": parseEsds(track, child.payload()); break;
                case "sinf": {
                    List<Boxes.Box> sinf = Boxes.list(child.payload());
                    Boxes.Box frma = Boxes.find(sinf, "frma");
                    if (frma != null) track.codec = Boxes.fourcc(frma.payload());
                    Boxes.Box scheme = Boxes.find(sinf, "schm");
                    if (scheme != null) schm.add((SchemeTypeBox) read(scheme));
                    Boxes.Box tencBox = findPath(sinf, "schi", "tenc");
                    if (tencBox != null) tenc.add((TrackEncryptionBox) read(tencBox));
                    break;
                }
                default:
                    break;
            }
        }
    }

    private static void parseAvcC(TrackInfo track, ByteBuffer b) {
        b.position(b.position() + 5);
        int spsCount = b.get() & 0x1F;
        for (int i = 0; i < spsCount; i++) track.spsList.add(nal(b));
        int ppsCount = b.get() & 0xFF;
        for (int i = 0; i < ppsCount; i++) track.ppsList.add(nal(b));
    }

    private static ByteBuffer nal(ByteBuffer b) {
        byte[] unit = new byte[b.getShort() & 0xFFFF];
        b.get(unit);
        return ByteBuffer.wrap(unit);
    }

    /** The parameter set arrays, as Annex B units (each after a 0x00000001 start code). */
    private static void parseHvcC(TrackInfo track, ByteBuffer b) {
        b.position(b.position() + 22);
        int arrays = b.get() & 0xFF;
        List<ByteBuffer> units = new ArrayList<>();
        for (int i = 0; i < arrays; i++) {
            b.get(); // array completeness and NAL unit type
            int count = b.getShort() & 0xFFFF;
            for (int j = 0; j < count; j++) units.add(nal(b));
        }
        ByteBuffer csd = com.valsafen.android.internal.mediaformat.MediaFormatUtils.concatNalUnits(units);
        if (csd != null) csd.rewind();
        track.hevcCsd = csd;
    }

    /** ES_Descriptor (tag 3) > DecoderConfigDescriptor (tag 4) > DecoderSpecificInfo (tag 5). */
    private static void parseEsds(TrackInfo track, ByteBuffer b) {
        Boxes.versionAndFlags(b);
        while (b.remaining() >= 2) {
            int tag = b.get() & 0xFF;
            int size = 0;
            for (int i = 0; i < 4; i++) {
                int c = b.get() & 0xFF;
                size = (size << 7) | (c & 0x7F);
                if ((c & 0x80) == 0) break;
            }
            if (tag == 3) {
                b.getShort(); // ES id
                int flags = b.get() & 0xFF;
                if ((flags & 0x80) != 0) b.getShort();
                if ((flags & 0x40) != 0) b.position(b.position() + (b.get() & 0xFF));
                if ((flags & 0x20) != 0) b.getShort();
            } else if (tag == 4) {
                track.objectType = b.get() & 0xFF;
                b.position(b.position() + 12);
            } else if (tag == 5) {
                byte[] config = new byte[size];
                b.get(config);
                track.codecSpecificData = ByteBuffer.wrap(config);
                return;
            } else {
                b.position(b.position() + size);
            }
        }
    }
}
