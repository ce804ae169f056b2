/*
 * Converts between a UUID and 16 bytes in ByteBuffer's default big-endian order, most significant
 * half first; the two methods invert each other.
 */
package com.valsafen.ext.org.mp4parser.tools;

import java.nio.ByteBuffer;
import java.util.UUID;

/** UUIDs as the 16 big-endian bytes boxes store them in. */
public final class UUIDConverter {
    private UUIDConverter() {
    }

    public static UUID convert(byte[] bytes) {
        // Needs at least 16 bytes, of which only the first 16 are read.
        ByteBuffer b = ByteBuffer.wrap(bytes);
        return new UUID(b.getLong(), b.getLong());
    }

    public static byte[] convert(UUID uuid) {
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }
}
