/*
 * Immutable event object that carries the text track for a text-track change event. BaseEvent
 * keeps its type and timestamp.
 */
package com.valsafen.android.internal.texttrackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.ChangeEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.util.StringConcat;
import com.valsafen.android.internal.texttrackevent.BaseEvent;

import java.util.Date;

public class ChangeEventImpl extends BaseEvent<ChangeEvent> implements ChangeEvent {

    private final TextTrack track;

    public ChangeEventImpl(EventType<ChangeEvent> type, Date timestamp, final TextTrack track) {
        super(type, timestamp);
        this.track = track;
    }

    @Override
    public TextTrack getTrack() {
        return track;
    }

    @Override
    public String toString() {
        // Hands StringConcat.concat a builder holding the prefix and track, BaseEvent's string and
        // a closing-brace suffix, and returns its result.
        return StringConcat.concat(new StringBuilder("texttrack.ChangeEvent{track=").append(track),
                super.toString(), " }");
    }
}
