/*
 * Answers whether the device has a decoder for a mime type by scanning MediaCodecList. The
 * selector it returns holds no state; it only signals that a decoder exists.
 */
package com.valsafen.mediacodec.playerext;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.valsafen.android.api.settings.DecoderSelectionHelper;
import com.valsafen.android.api.settings.DecoderType;

/** Chooses the media decoders of the native pipeline. */
public class DecoderSelector {
    private DecoderSelector() {
    }

    /** A selector for the mime type, or null when the device has no decoder for it. */
    public static DecoderSelector getDecoderSelector(String mimeType, DecoderType type) {
        // Asks for a non-secure match, so any decoder of the mime type qualifies.
        return WorkaroundManager.getDecoderName(type, mimeType, false) == null ? null : new DecoderSelector();
    }

    /** Process-wide decoder choice. */
    public static class WorkaroundManager {
        /**
         * Public and volatile, so any thread may set it and the other threads see the write.
         */
        public static volatile DecoderSelectionHelper decoderSelectionHelper;

        /** The first decoder on the device for the mime type (a secure one when encrypted), or null. */
        public static String getDecoderName(DecoderType type, String mimeType, boolean isEncrypted) {
            // Builds a fresh codec list on every call, skips encoders, and takes decoders in the
            // list's order.
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) continue;
                for (String supported : info.getSupportedTypes()) {
                    // Mime types match ignoring case: "VIDEO/AVC" matches "video/avc".
                    if (!supported.equalsIgnoreCase(mimeType)) continue;
                    boolean secure = info.getCapabilitiesForType(supported)
                            .isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback);
                    // An unencrypted request takes the first match. An encrypted one passes over
                    // non-secure decoders and keeps searching, returning null if no secure decoder
                    // has the type.
                    if (!isEncrypted || secure) return info.getName();
                }
            }
            return null;
        }
    }
}
