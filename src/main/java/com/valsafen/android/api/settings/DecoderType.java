/*
 * Two decoder kinds, video and audio, passed to PlaybackSettings.getDecoderName.
 */
package com.valsafen.android.api.settings;

/** Kind of media decoder. */
public enum DecoderType {
    VIDEO,
    AUDIO;
}
