/*
 * Concrete ExitEvent that carries a text-track cue. Its constructor only forwards the type,
 * timestamp and cue to AbstractCueEvent and adds no state.
 */
package com.valsafen.android.internal.cue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.ExitEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

import java.util.Date;

public class ExitCueEvent extends AbstractCueEvent<ExitEvent> implements ExitEvent {

    public ExitCueEvent(EventType<ExitEvent> type, Date timeStamp, TextTrackCue cue) {
        super(type, timeStamp, cue);
    }
}
