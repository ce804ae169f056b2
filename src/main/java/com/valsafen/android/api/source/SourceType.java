package com.valsafen.android.api.source;

/** The format of a source. */
public enum SourceType {
    HLS("application/x-mpegurl"),
    DASH("application/dash+xml"),
    MP4("video/mp4"),
    MKV("video/x-matroska"),
    MP3("audio/mpeg"),
    AAC("audio/aac"),
    WAV("audio/wav");

    private final String mimeType;

    SourceType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
