/*
 * Exposes a script-side date range cue to Java, adding dates, durations, SCTE-35 fields and custom
 * attributes to the plain cue members it redeclares.
 */
package com.valsafen.android.core.player.track.texttrack;

/** The script side of the core player's DateRangeCueBridge; implemented by the bridge in core.sbggen. */
public interface DateRangeCueBridge extends TextTrackCueBridge {
    double getEndTime();

    double getStartTime();

    long getUid();

    boolean isEndOnNext();

    void setEndTime(double endTime);

    void setStartTime(double startTime);

    String getAttributeClass();

    String getContent();

    String getCustomAttributes();

    /**
     * Duration, end date, planned duration and start date are boxed, so each of them can come back
     * null.
     */
    java.lang.Double getDuration();

    java.lang.Long getEndDate();

    String getId();

    java.lang.Double getPlannedDuration();

    String getScte35Cmd();

    String getScte35In();

    String getScte35Out();

    java.lang.Long getStartDate();

    String getTrackType();

    /**
     * Reuses the plain cue listener type, so date range cues report enter, exit and update the
     * same way as other cues.
     */
    void setEventsListener(com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge.EventsListener listener);
}
