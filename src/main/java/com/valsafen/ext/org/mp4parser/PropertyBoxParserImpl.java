/*
 * Every box, known or not, is consumed in full, so repeated calls walk a channel box by box. A
 * known type gets a fresh box object holding the complete bytes, and that object reads its fields
 * only when asked.
 */
package com.valsafen.ext.org.mp4parser;

import com.valsafen.ext.org.mp4parser.boxes.iso14496.part12.SchemeTypeBox;
import com.valsafen.ext.org.mp4parser.boxes.iso23001.part7.ProtectionSystemSpecificHeaderBox;
import com.valsafen.ext.org.mp4parser.boxes.iso23001.part7.TrackEncryptionBox;
import com.valsafen.ext.org.mp4parser.support.AbstractBox;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.StandardCharsets;

/** Reads one box from a channel and makes the box class of its type (pssh, schm, tenc). */
public class PropertyBoxParserImpl {

    /**
     * The next box of the channel, or null at its end or for a type this parser has no class for.
     * The parent type is not needed by these boxes.
     */
    public AbstractBox parseBox(ReadableByteChannel channel, String parentType) throws IOException {
        // The header is a 32-bit size followed by a four-character type; readFully returns false
        // only when the channel ends, which here means there is no further box.
        ByteBuffer header = ByteBuffer.allocate(8);
        if (!readFully(channel, header)) return null;
        header.flip();
        // Masking reads the size as unsigned, so values above 2^31 stay positive.
        long size = header.getInt() & 0xFFFFFFFFL;
        String type = fourcc(header);
        int headerSize = 8;
        // A size of 1 means a 64-bit size follows the type, making the header 16 bytes long.
        if (size == 1) {
            ByteBuffer large = ByteBuffer.allocate(8);
            if (!readFully(channel, large)) throw new IOException("truncated box " + type);
            large.flip();
            size = large.getLong();
            headerSize = 16;
        }
        // A size of 0 also fails here, being below headerSize; sizes beyond Integer.MAX_VALUE
        // cannot fit in one buffer.
        if (size < headerSize || size > Integer.MAX_VALUE) throw new IOException("bad size of box " + type + ": " + size);
        ByteBuffer box = ByteBuffer.allocate((int) size);
        // The header bytes already read are copied in first, so the buffer holds the complete box.
        // Example: a tenc box of size 48 gets its 8 header bytes put back, then 40 more are read.
        header.rewind();
        box.put(header);
        if (headerSize == 16) box.putLong(size);
        if (!readFully(channel, box)) throw new IOException("truncated box " + type);
        // The position returns to 0 so setBytes sees the box from its header; it slices the
        // payload off at headerSize itself.
        box.rewind();
        AbstractBox result = create(type);
        if (result != null) result.setBytes(box, headerSize);
        return result;
    }

    private static AbstractBox create(String type) {
        switch (type) {
            case ProtectionSystemSpecificHeaderBox.TYPE: return new ProtectionSystemSpecificHeaderBox();
            case SchemeTypeBox.TYPE: return new SchemeTypeBox();
            case TrackEncryptionBox.TYPE: return new TrackEncryptionBox();
            default: return null;
        }
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char, so four bytes always make a four-character
     * type for the switch.
     */
    private static String fourcc(ByteBuffer b) {
        byte[] t = new byte[4];
        b.get(t);
        return new String(t, StandardCharsets.ISO_8859_1);
    }

    private static boolean readFully(ReadableByteChannel channel, ByteBuffer buffer) throws IOException {
        // A read may fill only part of the buffer, so it repeats until the buffer is full; -1
        // means the channel ended.
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) return false;
        }
        return true;
    }
}
