/*
 * Event for a change in a video track list; it hands the event type, timestamp and affected track
 * to the shared base class and only adds a labelled toString.
 */
package com.valsafen.android.internal.trackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.video.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.trackevent.TrackListEventBase;

import java.util.Date;

public class VideoListTrackListChangeEvent extends TrackListEventBase<TrackListChangeEvent, MediaTrack<VideoQuality>> implements TrackListChangeEvent {
    public VideoListTrackListChangeEvent(EventType<TrackListChangeEvent> type, Date timestamp, MediaTrack<VideoQuality> track) {
        super(type, timestamp, track);
    }

    @Override
    public String toString() {
        // Wraps the base class's description in the event's qualified name.
        return "video.list.TrackListChangeEvent{ " + super.toString() + " }";
    }
}
