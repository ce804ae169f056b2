/*
 * Self-typed base of track list events. Each carries the affected track as a MediaTrack
 * parameterised by VideoQuality.
 */
package com.valsafen.android.api.event.track.mediatrack.video.list;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;

public interface VideoTrackListEvent<E extends VideoTrackListEvent> extends Event<E> {
    MediaTrack<VideoQuality> getTrack();
}
