/*
 * An indexed list of MediaTrackBridge objects with getLength. Its listener hears each added or
 * removed track and each list change, always with the track concerned.
 */
package com.valsafen.android.core.player.track;

/** The script side of the core player's MediaTrackListBridge; implemented by the bridge in core.sbggen. */
public interface MediaTrackListBridge {
    com.valsafen.android.core.player.track.MediaTrackBridge getItem(int index);

    int getLength();

    void setEventsListener(com.valsafen.android.core.player.track.MediaTrackListBridge.EventsListener listener);

    interface EventsListener {
        void onAddTrack(MediaTrackBridge track);

        void onRemoveTrack(MediaTrackBridge track);

        void onTrackListChange(MediaTrackBridge track);
    }
}
