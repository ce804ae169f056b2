/*
 * Reads and changes one track: its enabled flag, its identity strings, its qualities, its active
 * quality and its target qualities. Targets can be set as one quality or a list, or cleared. A
 * single listener setter delivers active-quality changes, target changes and quality-unavailable
 * notices.
 */
package com.valsafen.android.core.player.track;

import java.util.List;

/** The script side of the core player's MediaTrackBridge; implemented by the bridge in core.sbggen. */
public interface MediaTrackBridge {
    void clearTargetQuality();

    boolean getEnabled();

    int getUid();

    void setEnabled(boolean enabled);

    QualityBridge getActiveQuality();

    java.lang.String getId();

    java.lang.String getKind();

    java.lang.String getLabel();

    java.lang.String getLanguage();

    java.util.List<QualityBridge> getQualities();

    java.util.List<QualityBridge> getTargetQuality();

    void setEventsListener(com.valsafen.android.core.player.track.MediaTrackBridge.EventsListener listener);

    void setTargetQualities(java.util.List<QualityBridge> qualities);

    void setTargetQuality(QualityBridge quality);

    interface EventsListener {
        void onActiveQualityChange(QualityBridge quality);

        /**
         * Target changes arrive as a list, the same shape setTargetQualities takes.
         */
        void onTargetQualityChange(List<QualityBridge> qualities);

        void onQualityUnavailable(QualityBridge quality);
    }
}
