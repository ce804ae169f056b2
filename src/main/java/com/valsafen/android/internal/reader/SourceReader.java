/*
 * Forward-only byte source; WidevinePsshData parses through it and ByteArrayReader implements it.
 */
package com.valsafen.android.internal.reader;

/** Sequential reader of source bytes. */
public interface SourceReader {
    boolean hasRemaining();

    int readByte();

    byte[] readBytes(int count);
}
