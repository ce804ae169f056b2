/*
 * Immutable event object that carries the text track and cue for an exit-cue event. BaseEvent
 * keeps its type and timestamp.
 */
package com.valsafen.android.internal.texttrackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.ExitCueEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.util.StringConcat;
import com.valsafen.android.internal.texttrackevent.BaseEvent;

import java.util.Date;

public class ExitCueEventImpl extends BaseEvent<ExitCueEvent> implements ExitCueEvent {

    private final TextTrack track;
    private final TextTrackCue cue;
    public ExitCueEventImpl(EventType<ExitCueEvent> type, Date timestamp, final TextTrack track, final TextTrackCue cue) {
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
        // Like EnterCueEventImpl, the string names the cue and not the track. The suffix here is
        // "} ", with the space after the brace, so the output ends differently from the sibling
        // events.
        return StringConcat.concat(new StringBuilder("texttrack.ExitCueEvent{cue=").append(cue),
                super.toString(), "} ");
    }
}
