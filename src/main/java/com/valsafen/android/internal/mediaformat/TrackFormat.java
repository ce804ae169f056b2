/*
 * Gives the rest of the code typed get, set and has calls by key on one MediaFormat. The format is
 * also reachable directly through the public final field and getFormat.
 */
package com.valsafen.android.internal.mediaformat;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Thin wrapper around a MediaFormat. Every getter and setter goes straight to the wrapped format,
 * so changes are visible to anyone holding it.
 */
public class TrackFormat {
    public final MediaFormat format;

    public TrackFormat(MediaFormat format) {
        this.format = format;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public ByteBuffer getByteBuffer(String key) {
        // MediaFormat.getByteBuffer returns null for an absent key instead of throwing.
        return format.getByteBuffer(key);
    }

    /**
     * The key must be present; callers check hasKey first.
     */
    public int getInt(String key) {
        // MediaFormat.getInteger throws NullPointerException for a missing key and
        // ClassCastException for a key stored with another type.
        return format.getInteger(key);
    }

    public String getString(String key) {
        // Like getByteBuffer, this returns null for an absent key.
        return format.getString(key);
    }

    @Override
    public String toString() {
        // The label text is fixed; only the wrapped format's own toString varies.
        return "MP4MediaFormatInfo{" +
                "format = " + format +
                '}';
    }

    public void setString(String key, String value) {
        format.setString(key, value);
    }

    public void setInt(String key, int value) {
        format.setInteger(key, value);
    }

    public void setByteBuffer(String key, ByteBuffer byteBuffer) {
        format.setByteBuffer(key, byteBuffer);
    }

    public boolean hasKey(String key) {
        // This is the presence check that getInt needs before reading a key.
        return format.containsKey(key);
    }
}
