/*
 * Lets Java read a script-side video quality's availability, bandwidths, first frame, frame rate,
 * size, codecs and labels, and register one listener for its updates.
 */
package com.valsafen.android.core.player.track;

/** The script side of the core player's VideoQualityBridge; implemented by the bridge in core.sbggen. */
public interface VideoQualityBridge extends QualityBridge {
    boolean getAvailable();

    int getAverageBandwidth();

    int getBandwidth();

    double getFirstFrame();

    double getFrameRate();

    int getHeight();

    int getUid();

    int getWidth();

    java.lang.String getCodecs();

    java.lang.String getId();

    java.lang.String getLabel();

    java.lang.String getName();

    /**
     * The update callback hands back the quality that changed, so one listener can serve several
     * qualities and reread their values.
     */
    void setEventsListener(com.valsafen.android.core.player.track.VideoQualityBridge.EventsListener listener);

    interface EventsListener {
        void onUpdateQualityEvent(VideoQualityBridge quality);
    }
}
