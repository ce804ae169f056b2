/*
 * Counts are in frames; divide by getSampleRate for seconds: 96_000 frames at 48000 is 2.
 */
package com.valsafen.mediacodec.playerext;

/** An audio output's position: frames written and frames played. */
public interface AudioBuffer {
    long getPlaybackHeadPosition();

    long getAudioFramesIn();

    int getSampleRate();
}
