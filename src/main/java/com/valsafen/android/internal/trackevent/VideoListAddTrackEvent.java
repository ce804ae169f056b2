/*
 * Event for a video track added to a track list; it hands the event type, timestamp and track to
 * the shared base class and only adds a labelled toString.
 */
package com.valsafen.android.internal.trackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.video.list.AddTrackEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.trackevent.TrackListEventBase;

import java.util.Date;

public class VideoListAddTrackEvent extends TrackListEventBase<AddTrackEvent, MediaTrack<VideoQuality>> implements AddTrackEvent {
    public VideoListAddTrackEvent(EventType<AddTrackEvent> type, Date timestamp, MediaTrack<VideoQuality> track) {
        super(type, timestamp, track);
    }

    @Override
    public String toString() {
        // Wraps the base class's description in the event's qualified name.
        return "video.list.AddTrackEvent{ " + super.toString() + " }";
    }
}
