/*
 * Concrete EnterEvent that carries a text-track cue. Its constructor only forwards the type,
 * timestamp and cue to AbstractCueEvent and adds no state.
 */
package com.valsafen.android.internal.cue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.EnterEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

import java.util.Date;

public class EnterCueEvent extends AbstractCueEvent<EnterEvent> implements EnterEvent {

    public EnterCueEvent(EventType<EnterEvent> type, Date timeStamp, TextTrackCue cue) {
        super(type, timeStamp, cue);
    }
}
