/*
 * Lets Java read a script-side text track's state and cues, set its mode, and listen for cue and
 * track changes.
 */
package com.valsafen.android.core.player.track.texttrack;

import java.util.List;

/** The script side of the core player's TextTrackBridge; implemented by the bridge in core.sbggen. */
public interface TextTrackBridge {
    int getReadyState();

    int getUid();

    boolean isForced();

    /**
     * Returned separately from getCues(); both are lists of cue bridges, not native cue objects.
     */
    java.util.List<com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge> getActiveCues();

    java.util.List<com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge> getCues();

    String getId();

    String getInBandMetadataTrackDispatchType();

    String getKind();

    String getLabel();

    String getLanguage();

    String getMode();

    String getSource();

    String getType();

    void setEventsListener(com.valsafen.android.core.player.track.texttrack.TextTrackBridge.EventsListener listener);

    void setMode(String mode);

    /**
     * The add, remove, enter and exit callbacks pass the cue concerned, while onChange and
     * onCueChange carry nothing, so a listener must query the track itself.
     */
    interface EventsListener {
        void onAddCue(TextTrackCueBridge cue);

        void onChange();

        void onCueChange();

        void onEnterCue(TextTrackCueBridge cue);

        void onExitCue(TextTrackCueBridge cue);

        void onRemoveCue(TextTrackCueBridge cue);
    }
}
