/*
 * One yes-or-no check per representation, given its mime type, codecs, frame rate, size, bit rate
 * and audio channel count.
 */
package com.valsafen.android.api.settings;

/** Lets the app rule out representations its decoders cannot play. */
public interface DecoderSelectionHelper {
    boolean isRepresentationSupported(String mimeType, String codecs, double frameRate, int width, int height, double bitRate, double audioChannelCount);
}
