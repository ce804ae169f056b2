/*
 * Tokens for listening on a single cue: enter, exit and update.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

import com.valsafen.android.api.event.EventType;

/** Event types of a text track cue. */
public final class TextTrackCueEventTypes {
    private TextTrackCueEventTypes() {
    }

    /**
     * These names are shorter than the track-level "entercue" and "exitcue" tokens, which are
     * separate instances.
     */
    public static final EventType<EnterEvent> ENTER = new EventType<>("enter");
    public static final EventType<ExitEvent> EXIT = new EventType<>("exit");
    public static final EventType<UpdateEvent> UPDATE = new EventType<>("update");
}
