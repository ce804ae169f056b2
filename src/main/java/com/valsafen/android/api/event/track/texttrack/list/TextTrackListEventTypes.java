/*
 * Tokens for changes to the text track list, separate from the video list tokens.
 */
package com.valsafen.android.api.event.track.texttrack.list;

import com.valsafen.android.api.event.EventType;

/** Event types of the text track list. */
public final class TextTrackListEventTypes {
    private TextTrackListEventTypes() {
    }

    public static final EventType<AddTrackEvent> ADDTRACK = new EventType<>("addtrack");
    public static final EventType<RemoveTrackEvent> REMOVETRACK = new EventType<>("removetrack");
    /**
     * It shares the name "change" with other holders, but only this instance matches text track
     * list listeners.
     */
    public static final EventType<TrackListChangeEvent> TRACKLISTCHANGE = new EventType<>("change");
}
