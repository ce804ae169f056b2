/*
 * Writes ISO base media boxes byte by byte, enough for the pipeline to parse an init segment and
 * media fragments. `box` prefixes a body with its size and four-character type, and `full` adds
 * the version-and-flags word; the other builders nest these to make sample entries, an init
 * segment (ftyp plus moov) and a fragment (moof plus mdat). Integers are written big-endian, the
 * `ByteBuffer` default. The tests compare parsed DRM data against `KID` and `pssh()`.
 */
package com.valsafen.mediacodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Builds small fragmented MP4 segments for the pipeline tests. */
final class Mp4 {
    /**
     * The 16-byte key ID written into `tenc` and the pssh data, and checked against what the
     * pipeline parses.
     */
    static final byte[] KID = bytes(0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x1b, 0x1c, 0x1d, 0x1e, 0x1f);
    /**
     * The pssh box's 16-byte system ID field.
     */
    static final byte[] WIDEVINE = bytes(0xed, 0xef, 0x8b, 0xa9, 0x79, 0xd6, 0x4a, 0xce, 0xa3, 0xc8, 0x27, 0xdc, 0xd5, 0x1d, 0x21, 0xed);

    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        // Keeps the low 8 bits of each int, so values up to 0xff can be written as plain ints.
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    static byte[] i32(long... v) {
        ByteBuffer b = ByteBuffer.allocate(4 * v.length);
        // Keeps the low 32 bits of each value; `44100L << 16` fits in them.
        for (long x : v) b.putInt((int) x);
        return b.array();
    }

    static byte[] i16(int... v) {
        ByteBuffer b = ByteBuffer.allocate(2 * v.length);
        for (int x : v) b.putShort((short) x);
        return b.array();
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        // The size counts the 8-byte header: an empty body gives size 8. ISO-8859-1 turns each of
        // the four type characters into one byte.
        return cat(i32(8 + body.length), type.getBytes(StandardCharsets.ISO_8859_1), body);
    }

    static byte[] full(String type, int versionAndFlags, byte[]... parts) {
        // The version sits in the top byte and the flags in the low 24 bits: `1 << 24` is version
        // 1 with no flags.
        return box(type, cat(i32(versionAndFlags), cat(parts)));
    }

    static byte[] avc1() {
        // A visual entry of width 640 and height 360, with one SPS and one PPS in its `avcC`.
        return box("avc1", new byte[24], i16(640, 360), new byte[50],
                box("avcC", bytes(1, 0x64, 0, 0x1f, 0xff, 0xe1), i16(4), bytes(0x67, 0x64, 0, 0x1f), bytes(1), i16(2), bytes(0x68, 0xee)));
    }

    static byte[] mp4a() {
        return box("mp4a", new byte[16], i16(2), new byte[6], i32(44100L << 16),
                full("esds", 0, bytes(3, 25), i16(1), bytes(0), bytes(4, 17, 0x40, 0x15), new byte[11], bytes(5, 2, 0x12, 0x10)));
    }

    /** A cbcs-protected avc1 entry (pattern 1:9, constant IV) of key KID. */
    static byte[] encv() {
        // Version 1 `tenc`: the 0x19 byte holds the 1:9 pattern, then protected = 1, per-sample IV
        // size 0, the key ID, a constant IV size of 16 and 16 zero bytes.
        byte[] tenc = full("tenc", 1 << 24, bytes(0, 0x19, 1, 0), KID, bytes(16), new byte[16]);
        byte[] sinf = box("sinf", box("frma", "avc1".getBytes(StandardCharsets.ISO_8859_1)),
                full("schm", 0, "cbcs".getBytes(StandardCharsets.ISO_8859_1), i32(0x10000)), box("schi", tenc));
        byte[] avc1 = avc1();
        // Reuses the avc1 body after its 8-byte header under the type encv, appends `sinf`, and
        // writes the new total size.
        return cat(i32(avc1.length + sinf.length), "encv".getBytes(StandardCharsets.ISO_8859_1), java.util.Arrays.copyOfRange(avc1, 8, avc1.length), sinf);
    }

    /** A version 0 Widevine pssh whose data lists KID (protobuf field 2). */
    static byte[] pssh() {
        // A data size of 18 covers a 2-byte field tag and length plus the 16-byte key ID.
        return full("pssh", 0, WIDEVINE, i32(18), bytes(0x12, 16), KID);
    }

    static ByteBuffer init(int trackId, String handler, int timescale, byte[] entry, byte[]... moovExtra) {
        // One track whose `mdhd` carries the given timescale and whose `hdlr` carries the handler
        // type, with the sample entry as the only `stsd` entry.
        byte[] trak = box("trak", full("tkhd", 7, i32(0, 0, trackId, 0, 0)),
                box("mdia", full("mdhd", 0, i32(0, 0, timescale, 0)), full("hdlr", 0, i32(0), handler.getBytes(StandardCharsets.ISO_8859_1), new byte[13]),
                        box("minf", box("stbl", full("stsd", 0, i32(1), entry)))));
        // `mvex`/`trex` mark the file as fragmented and give the track sample description 1 by
        // default; any extra boxes, such as a pssh, go at the end of `moov`.
        byte[] moov = box("moov", full("mvhd", 0, i32(0, 0, 1000, 0)), trak, box("mvex", full("trex", 0, i32(trackId, 1, 0, 0, 0))), cat(moovExtra));
        return ByteBuffer.wrap(cat(box("ftyp", "isom".getBytes(StandardCharsets.ISO_8859_1), i32(0)), moov));
    }

    /** One fragment of samples of the given duration and 10 bytes each, starting at baseTime; sync[i] marks key frames. */
    static ByteBuffer segment(int trackId, long baseTime, long duration, boolean... sync) {
        // Built twice: the first pass only measures `moof`, whose size doesn't depend on the
        // offset value; the second writes `moof` length + 8 (the mdat header) as the data offset,
        // pointing at the first sample byte.
        byte[] moof = moof(trackId, baseTime, duration, sync, 0);
        moof = moof(trackId, baseTime, duration, sync, moof.length + 8);
        return ByteBuffer.wrap(cat(moof, box("mdat", new byte[10 * sync.length])));
    }

    private static byte[] moof(int trackId, long baseTime, long duration, boolean[] sync, int dataOffset) {
        byte[] samples = new byte[0];
        // Three ints per sample (duration, size 10, flags), with separate flag values for key and
        // non-key samples.
        for (boolean s : sync) samples = cat(samples, i32(duration, 10, s ? 0x02000000 : 0x01010000));
        // `tfhd` flags 0x020000 make offsets relative to the start of `moof`, and `trun` flags
        // 0x701 declare a data offset plus per-sample duration, size and flags, matching the three
        // ints written per sample.
        return box("moof", full("mfhd", 0, i32(1)), box("traf", full("tfhd", 0x020000, i32(trackId)),
                full("tfdt", 1 << 24, ByteBuffer.allocate(8).putLong(baseTime).array()),
                full("trun", 0x701, i32(sync.length, dataOffset), samples)));
    }
}
