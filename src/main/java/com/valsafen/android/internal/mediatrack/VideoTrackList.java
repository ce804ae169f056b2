/*
 * Adds event dispatch to the inherited track list. Each add or remove updates the list through the
 * superclass first, then dispatches an event with the track and the current date. trackListChange
 * dispatches a change event without altering the list.
 */
package com.valsafen.android.internal.mediatrack;

import com.valsafen.android.api.event.track.mediatrack.video.list.VideoTrackListEventTypes;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.track.TrackListImpl;
import com.valsafen.android.internal.trackevent.VideoListAddTrackEvent;
import com.valsafen.android.internal.trackevent.VideoListRemoveTrackEvent;
import com.valsafen.android.internal.trackevent.VideoListTrackListChangeEvent;

import java.util.Date;

/** The video tracks of a player, shared by its content players. */
public class VideoTrackList extends TrackListImpl<MediaTrack<VideoQuality>> implements MediaTrackList<VideoQuality> {
    @Override
    public void addTrack(MediaTrack<VideoQuality> track) {
        // The superclass call comes first, so the event is only created once the list has changed.
        super.addTrack(track);
        // The raw MediaTrack cast drops the VideoQuality type argument so the track fits the
        // event's constructor.
        dispatchEvent(new VideoListAddTrackEvent(VideoTrackListEventTypes.ADDTRACK, new Date(), (MediaTrack) track));
    }

    @Override
    public void removeTrack(MediaTrack<VideoQuality> track) {
        super.removeTrack(track);
        // As with adding, the event follows the removal. Removing a track the list lacks still
        // dispatches an event.
        dispatchEvent(new VideoListRemoveTrackEvent(VideoTrackListEventTypes.REMOVETRACK, new Date(), (MediaTrack) track));
    }

    public void trackListChange(MediaTrack<VideoQuality> track) {
        // Only an event is sent here; the list itself stays as it is.
        dispatchEvent(new VideoListTrackListChangeEvent(VideoTrackListEventTypes.TRACKLISTCHANGE, new Date(), (MediaTrack) track));
    }
}
