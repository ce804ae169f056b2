/*
 * Delivered through TextTrackListEventTypes.ADDTRACK; carries the text track that was added.
 */
package com.valsafen.android.api.event.track.texttrack.list;

public interface AddTrackEvent extends TrackListEvent<AddTrackEvent> {
}
