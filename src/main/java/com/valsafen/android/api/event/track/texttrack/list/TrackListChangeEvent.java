/*
 * Delivered through TRACKLISTCHANGE; carries the text track involved in the change.
 */
package com.valsafen.android.api.event.track.texttrack.list;

public interface TrackListChangeEvent extends TrackListEvent<TrackListChangeEvent> {
}
