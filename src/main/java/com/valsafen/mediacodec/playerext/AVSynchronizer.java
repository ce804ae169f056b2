package com.valsafen.mediacodec.playerext;

/** Audio/video synchronisation of the native pipeline; here only its process-wide start setting. */
public class AVSynchronizer {
    private static volatile boolean startingSeek;

    /** With fast startup, playback starts at the first decodable frame instead of seeking to the exact start. */
    public static void setStartingSeekFlag(boolean useFastStartup) {
        startingSeek = useFastStartup;
    }
}
