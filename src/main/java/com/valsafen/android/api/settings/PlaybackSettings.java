/*
 * Looks up decoder names by kind, mime type and encryption, installs a DecoderSelectionHelper, and
 * toggles fast startup.
 */
package com.valsafen.android.api.settings;

/** Process-wide playback settings. */
public interface PlaybackSettings {
    String getDecoderName(DecoderType type, String mimeType, boolean isEncrypted);

    void setDecoderSelectionHelper(DecoderSelectionHelper helper);

    void useFastStartup(boolean useFastStartup);
}
