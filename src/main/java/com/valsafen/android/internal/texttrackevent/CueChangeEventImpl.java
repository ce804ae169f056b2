/*
 * Immutable event object for a cue-change event that holds only the track. Unlike the sibling
 * events, its getter is named getTextTrack.
 */
package com.valsafen.android.internal.texttrackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.CueChangeEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.util.StringConcat;
import com.valsafen.android.internal.texttrackevent.BaseEvent;

import java.util.Date;

public class CueChangeEventImpl extends BaseEvent<CueChangeEvent> implements CueChangeEvent {

    private final TextTrack track;
    public CueChangeEventImpl(EventType<CueChangeEvent> type, Date timestamp, final TextTrack track) {
        super(type, timestamp);
        this.track = track;
    }

    @Override
    public TextTrack getTextTrack() {
        return track;
    }

    @Override
    public String toString() {
        // Passes the prefix-plus-track builder, BaseEvent's string and the closing suffix to
        // StringConcat.concat and returns what it gives back.
        return StringConcat.concat(new StringBuilder("texttrack.CueChangeEvent{track=")
                .append(track), super.toString(), " }");
    }
}
