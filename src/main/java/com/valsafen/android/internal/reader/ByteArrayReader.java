/*
 * Forward-only SourceReader over a byte array; each read advances a position, and reading past the
 * end throws IllegalStateException.
 */
package com.valsafen.android.internal.reader;

/** Reads a byte array from its start. */
public final class ByteArrayReader implements SourceReader {
    private final byte[] data;
    private int position;

    private ByteArrayReader(byte[] data) {
        this.data = data;
    }

    public static ByteArrayReader wrap(byte[] data) {
        return new ByteArrayReader(data);
    }

    @Override
    public boolean hasRemaining() {
        return position < data.length;
    }

    @Override
    public int readByte() {
        if (position >= data.length) throw new IllegalStateException("end of data");
        // Masks to 0 through 255 so a negative byte isn't sign-extended.
        return data[position++] & 0xFF;
    }

    @Override
    public byte[] readBytes(int count) {
        // Compared against the bytes remaining, so position plus count can't overflow; a count of
        // 0 yields an empty array.
        if (count < 0 || count > data.length - position) throw new IllegalStateException("end of data");
        byte[] bytes = new byte[count];
        System.arraycopy(data, position, bytes, 0, count);
        position += count;
        return bytes;
    }
}
