/*
 * Tokens for changes to the track lists.
 */
package com.valsafen.android.api.event.track.mediatrack.video.list;

import com.valsafen.android.api.event.EventType;

/** Event types of the video and audio track lists. */
public final class VideoTrackListEventTypes {
    private VideoTrackListEventTypes() {
    }

    public static final EventType<AddTrackEvent> ADDTRACK = new EventType<>("addtrack");
    public static final EventType<RemoveTrackEvent> REMOVETRACK = new EventType<>("removetrack");
    /**
     * The name "change" is also used by TextTrackEventTypes.CHANGE and
     * TextTrackListEventTypes.TRACKLISTCHANGE. The instances differ, so only this token object
     * identifies it.
     */
    public static final EventType<TrackListChangeEvent> TRACKLISTCHANGE = new EventType<>("change");
}
