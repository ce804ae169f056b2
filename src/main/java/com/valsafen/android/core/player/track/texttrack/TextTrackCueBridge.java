/*
 * Exposes one script-side text track cue: its timing, which Java may also set, its content string
 * and id, and a listener for enter, exit and update.
 */
package com.valsafen.android.core.player.track.texttrack;

/** The script side of the core player's TextTrackCueBridge; implemented by the bridge in core.sbggen. */
public interface TextTrackCueBridge {
    double getEndTime();

    double getStartTime();

    long getUid();

    void setEndTime(double endTime);

    void setStartTime(double startTime);

    String getContent();

    String getId();

    String getTrackType();

    void setEventsListener(com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge.EventsListener listener);

    /**
     * Each callback passes the cue itself, so one listener can serve several cues.
     */
    interface EventsListener {
        void onEnterEvent(TextTrackCueBridge cue);

        void onExitEvent(TextTrackCueBridge cue);

        void onUpdateEvent(TextTrackCueBridge cue);
    }
}
