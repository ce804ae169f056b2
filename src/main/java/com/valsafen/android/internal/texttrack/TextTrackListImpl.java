/*
 * Holds a player's text tracks and announces changes. Adding or removing a track updates the
 * inherited list, then dispatches a matching event stamped with the current time. trackListChange
 * dispatches a list-change event for a single track without altering the list.
 */
package com.valsafen.android.internal.texttrack;

import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.internal.texttrackevent.TextTrackAddTrackEvent;
import com.valsafen.android.internal.texttrackevent.TextTrackListChangeEvent;
import com.valsafen.android.internal.texttrackevent.TextTrackRemoveTrackEvent;
import com.valsafen.android.internal.track.TrackListImpl;

import java.util.Date;

public class TextTrackListImpl extends TrackListImpl<TextTrack> implements TextTrackList {

    public void trackListChange(TextTrack track) {
        dispatchEvent(new TextTrackListChangeEvent(TextTrackListEventTypes.TRACKLISTCHANGE, new Date(), track));
    }

    @Override
    public void addTrack(TextTrack track) {
        // The inherited list is updated before the event is dispatched, so listeners run only
        // after the change has been applied.
        super.addTrack(track);
        dispatchEvent(new TextTrackAddTrackEvent(TextTrackListEventTypes.ADDTRACK, new Date(), track));
    }

    @Override
    public void removeTrack(TextTrack track) {
        super.removeTrack(track);
        dispatchEvent(new TextTrackRemoveTrackEvent(TextTrackListEventTypes.REMOVETRACK, new Date(), track));
    }

}
