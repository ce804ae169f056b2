/*
 * Immutable event object that carries the text track and cue for an enter-cue event. BaseEvent
 * keeps its type and timestamp.
 */
package com.valsafen.android.internal.texttrackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.EnterCueEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.util.StringConcat;
import com.valsafen.android.internal.texttrackevent.BaseEvent;

import java.util.Date;

public class EnterCueEventImpl extends BaseEvent<EnterCueEvent> implements EnterCueEvent {

    private final TextTrack track;
    private final TextTrackCue cue;
    public EnterCueEventImpl(EventType<EnterCueEvent> type, Date timestamp, final TextTrack track, final TextTrackCue cue) {
        super(type, timestamp);
        this.track = track;
        this.cue = cue;
    }

    @Override
    public TextTrackCue getCue() {
        return cue;
    }

    @Override
    public TextTrack getTrack() {
        return track;
    }

    @Override
    public String toString() {
        // Unlike the add and remove events, the string names the cue and not the track. The
        // builder, BaseEvent's string and the suffix are passed to StringConcat.concat, whose
        // result is returned.
        return StringConcat.concat(new StringBuilder("texttrack.EnterCueEvent{cue=").append(cue),
                super.toString(), " }");
    }
}
