/*
 * Delivered through REMOVETRACK; carries the text track removed from the list.
 */
package com.valsafen.android.api.event.track.texttrack.list;

public interface RemoveTrackEvent extends TrackListEvent<RemoveTrackEvent> {
}
