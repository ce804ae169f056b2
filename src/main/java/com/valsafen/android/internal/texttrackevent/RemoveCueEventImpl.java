/*
 * Immutable event object that carries the text track and cue for a remove-cue event. BaseEvent
 * keeps its type and timestamp.
 */
package com.valsafen.android.internal.texttrackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.RemoveCueEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.util.StringConcat;
import com.valsafen.android.internal.texttrackevent.BaseEvent;

import java.util.Date;

public class RemoveCueEventImpl extends BaseEvent<RemoveCueEvent> implements RemoveCueEvent {

    private final TextTrack track;
    private final TextTrackCue cue;
    public RemoveCueEventImpl(EventType<RemoveCueEvent> type, Date timestamp, final TextTrack track, final TextTrackCue cue) {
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
        // The string names only the track and never the cue. The builder, BaseEvent's string and
        // the closing suffix go to StringConcat.concat, and its result is returned.
        return StringConcat.concat(new StringBuilder("texttrack.RemoveCueEvent{track=")
                .append(track), super.toString(), " }");
    }
}
