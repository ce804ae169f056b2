/*
 * Seven media formats a TypedSource can declare; the enum holds no data.
 */
package com.valsafen.android.api.source;

/** The format of a source. */
public enum SourceType {
    HLS,
    DASH,
    MP4,
    MKV,
    MP3,
    AAC,
    WAV
}
