/*
 * Reads fields until the reader is exhausted. Each field starts with a varint tag, its wire type
 * decides whether the value is skipped or read, and readVarint decodes both tags and length
 * prefixes.
 */
package com.valsafen.android.internal.psshdata;

import com.valsafen.android.internal.reader.SourceReader;

import java.util.ArrayList;
import java.util.List;

/** The Widevine PSSH payload, a protocol buffer message; only its key ids (field 2) are kept. */
public final class WidevinePsshData {
    public final List<byte[]> keyIds = new ArrayList<>();

    private WidevinePsshData() {
    }

    public static WidevinePsshData parseFrom(SourceReader reader) {
        WidevinePsshData data = new WidevinePsshData();
        while (reader.hasRemaining()) {
            long tag = readVarint(reader);
            // A tag is the field number shifted left three bits plus the wire type: tag 0x12 gives
            // field 2, wire type 2; wire types 3, 4, 6 and 7 reach the throwing default.
            int field = (int) (tag >>> 3);
            switch ((int) (tag & 7)) {
                case 0: readVarint(reader); break;
                case 1: reader.readBytes(8); break;
                case 2: {
                    // The length prefix comes first; a field 2 that repeats adds one entry per
                    // occurrence, in order.
                    byte[] bytes = reader.readBytes((int) readVarint(reader));
                    if (field == 2) data.keyIds.add(bytes);
                    break;
                }
                case 5: reader.readBytes(4); break;
                default: throw new IllegalArgumentException("unsupported wire type in field " + field);
            }
        }
        return data;
    }

    private static long readVarint(SourceReader reader) {
        long value = 0;
        // Seven bits per byte, lowest first, while the high bit is set: bytes 0x96 0x01 give 22 +
        // 128 = 150. A tenth byte with the high bit still set throws.
        for (int shift = 0; shift < 64; shift += 7) {
            int b = reader.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("malformed varint");
    }
}
