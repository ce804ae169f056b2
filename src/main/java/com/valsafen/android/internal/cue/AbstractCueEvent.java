/*
 * Base class for text-track cue events. It adds the affected cue to the type and timestamp that
 * EventImpl keeps, and returns it from getCue. The generic parameter ties each subclass's event
 * type to its own event interface.
 */
package com.valsafen.android.internal.cue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public abstract class AbstractCueEvent<E extends TextTrackCueEvent<E>> extends EventImpl<E> implements TextTrackCueEvent<E> {

    private final TextTrackCue cue;

    public AbstractCueEvent(EventType<E> type, Date timeStamp, TextTrackCue cue) {
        super(type, timeStamp);
        this.cue = cue;
    }

    @Override
    public TextTrackCue getCue() {
        return cue;
    }
}
