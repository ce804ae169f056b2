/*
 * Delivered through REMOVETRACK; carries the video track that was removed.
 */
package com.valsafen.android.api.event.track.mediatrack.video.list;

public interface RemoveTrackEvent extends VideoTrackListEvent<RemoveTrackEvent> {
}
