/*
 * Parses a buffer into a flat list of ISO BMFF boxes at one level, without moving the caller's
 * position. Each box holds its type, its offset, and slices of its whole bytes and its payload
 * that share the caller's memory. Nested boxes are reached by listing a box's payload again. The
 * small readers consume header fields from a payload in order.
 */
package com.valsafen.android.internal.mp4;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Walks ISO BMFF boxes. */
final class Boxes {
    private Boxes() {
    }

    /** A box: its type, its whole bytes (header included) and its payload. */
    static final class Box {
        final String type;
        /**
         * Offset of the box's first header byte from the listed buffer's starting position.
         */
        final int offset;
        final ByteBuffer whole;
        final ByteBuffer payload;

        Box(String type, int offset, ByteBuffer whole, ByteBuffer payload) {
            this.type = type;
            this.offset = offset;
            this.whole = whole;
            this.payload = payload;
        }

        /**
         * A fresh duplicate on each call lets several readers parse the payload from its start
         * without disturbing one another.
         */
        ByteBuffer payload() {
            return payload.duplicate();
        }
    }

    /**
     * The boxes from the buffer's position to its limit; offsets are from that position.
     *
     * @throws IllegalArgumentException when a box runs past the end
     */
    static List<Box> list(ByteBuffer data) {
        ByteBuffer b = data.duplicate();
        int base = b.position();
        List<Box> boxes = new ArrayList<>();
        // Fewer than 8 trailing bytes cannot hold a header and are ignored without error.
        while (b.remaining() >= 8) {
            int start = b.position();
            // The mask reads the size as unsigned, so a field of 0xFFFFFFF0 becomes 4294967280
            // rather than a negative number, and the bounds check then rejects it.
            long size = b.getInt() & 0xFFFFFFFFL;
            String type = fourcc(b);
            int header = 8;
            if (size == 1) {
                // Size 1 means a 64-bit size follows. With under 8 bytes left it becomes 0 and
                // fails the size < header check below.
                size = b.remaining() >= 8 ? b.getLong() : 0;
                header = 16;
            } else if (size == 0) {
                // Size 0 means the box runs to the end of the buffer.
                size = b.limit() - start;
            }
            // A 20-byte buffer holding a box that claims size 24 throws, since 24 > 20 - 0. A size
            // below the header length also throws, so the loop always advances.
            if (size < header || size > b.limit() - start) {
                throw new IllegalArgumentException("box " + type + " runs past the data");
            }
            ByteBuffer whole = b.duplicate();
            // The check above keeps size within the limit, so the int casts cannot truncate.
            whole.position(start).limit(start + (int) size);
            ByteBuffer payload = b.duplicate();
            payload.position(start + header).limit(start + (int) size);
            // slice makes each view start at index 0, so readers of whole or payload use offsets
            // within the box.
            boxes.add(new Box(type, start - base, whole.slice(), payload.slice()));
            b.position(start + (int) size);
        }
        return boxes;
    }

    static Box find(List<Box> boxes, String type) {
        for (Box box : boxes) {
            if (box.type.equals(type)) return box;
        }
        return null;
    }

    static boolean contains(ByteBuffer data, String type) {
        try {
            return find(list(data), type) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static String fourcc(ByteBuffer b) {
        byte[] t = new byte[4];
        b.get(t);
        // ISO_8859_1 maps each byte to one char, so any four bytes give a four-character type.
        return new String(t, StandardCharsets.ISO_8859_1);
    }

    /** Reads a full box's version and flags. */
    static int versionAndFlags(ByteBuffer b) {
        // The version is the top byte and the flags the low 24 bits; callers split them with a
        // shift or a mask.
        return b.getInt();
    }

    static long u32(ByteBuffer b) {
        return b.getInt() & 0xFFFFFFFFL;
    }
}
