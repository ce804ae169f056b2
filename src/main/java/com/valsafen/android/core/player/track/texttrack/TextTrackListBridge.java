/*
 * Gives Java indexed access to the script's text tracks and a listener for tracks being added,
 * removed or changed.
 */
package com.valsafen.android.core.player.track.texttrack;

/** The script side of the core player's TextTrackListBridge; implemented by the bridge in core.sbggen. */
public interface TextTrackListBridge {
    com.valsafen.android.core.player.track.texttrack.TextTrackBridge getItem(int index);

    int getLength();

    void setEventsListener(com.valsafen.android.core.player.track.texttrack.TextTrackListBridge.EventsListener listener);

    interface EventsListener {
        void onAddTrack(TextTrackBridge track);

        void onRemoveTrack(TextTrackBridge track);

        void onTrackListChange(TextTrackBridge track);
    }
}
