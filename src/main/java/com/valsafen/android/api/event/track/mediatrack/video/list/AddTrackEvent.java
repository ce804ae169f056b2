/*
 * Delivered through VideoTrackListEventTypes.ADDTRACK; carries the video track that was added.
 */
package com.valsafen.android.api.event.track.mediatrack.video.list;

public interface AddTrackEvent extends VideoTrackListEvent<AddTrackEvent> {
}
