/*
 * Extends QualityBridge with an availability flag, int bandwidths, a uid, codecs, id, label and
 * name, and boxed Long sampling-rate bounds that may be null. A listener setter registers a
 * callback that receives the updated quality.
 */
package com.valsafen.android.core.player.track;

/** The script side of the core player's AudioQualityBridge; implemented by the bridge in core.sbggen. */
public interface AudioQualityBridge extends QualityBridge {
    boolean getAvailable();

    int getAverageBandwidth();

    int getBandwidth();

    int getUid();

    java.lang.String getCodecs();

    java.lang.String getId();

    java.lang.String getLabel();

    java.lang.Long getMaxAudioSamplingRate();

    java.lang.Long getMinAudioSamplingRate();

    java.lang.String getName();

    void setEventsListener(com.valsafen.android.core.player.track.AudioQualityBridge.EventsListener listener);

    interface EventsListener {
        void onUpdateQualityEvent(AudioQualityBridge quality);
    }
}
