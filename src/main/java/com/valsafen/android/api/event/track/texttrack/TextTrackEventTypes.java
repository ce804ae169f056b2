/*
 * Tokens for listening on a text track: cue added, cue removed, cue entered, cue exited, cue
 * change and track change.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.EventType;

/** Event types of a text track. */
public final class TextTrackEventTypes {
    private TextTrackEventTypes() {
    }

    public static final EventType<AddCueEvent> ADDCUE = new EventType<>("addcue");
    /**
     * It is named "change" like the track list tokens but is a distinct instance; CHANGE and
     * CUECHANGE are different tokens too.
     */
    public static final EventType<ChangeEvent> CHANGE = new EventType<>("change");
    public static final EventType<CueChangeEvent> CUECHANGE = new EventType<>("cuechange");
    public static final EventType<EnterCueEvent> ENTERCUE = new EventType<>("entercue");
    public static final EventType<ExitCueEvent> EXITCUE = new EventType<>("exitcue");
    public static final EventType<RemoveCueEvent> REMOVECUE = new EventType<>("removecue");
}
