/*
 * Concrete UpdateEvent that carries a text-track cue. Its constructor only forwards the type,
 * timestamp and cue to AbstractCueEvent and adds no state.
 */
package com.valsafen.android.internal.cue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.UpdateEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

import java.util.Date;

public class UpdateCueEvent extends AbstractCueEvent<UpdateEvent> implements UpdateEvent {

    public UpdateCueEvent(EventType<UpdateEvent> type, Date timeStamp, TextTrackCue cue) {
        super(type, timeStamp, cue);
    }
}
