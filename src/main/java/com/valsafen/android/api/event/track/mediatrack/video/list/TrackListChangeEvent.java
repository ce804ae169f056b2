/*
 * Delivered through TRACKLISTCHANGE, whose name is "change"; carries the track concerned.
 */
package com.valsafen.android.api.event.track.mediatrack.video.list;

public interface TrackListChangeEvent extends VideoTrackListEvent<TrackListChangeEvent> {
}
