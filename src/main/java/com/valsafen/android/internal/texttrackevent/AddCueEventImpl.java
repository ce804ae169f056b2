/*
 * Immutable event object that carries the text track and cue for an add-cue event. BaseEvent keeps
 * its type and timestamp.
 */
package com.valsafen.android.internal.texttrackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.AddCueEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.util.StringConcat;
import com.valsafen.android.internal.texttrackevent.BaseEvent;

import java.util.Date;

public class AddCueEventImpl extends BaseEvent<AddCueEvent> implements AddCueEvent {

    private final TextTrack track;
    private final TextTrackCue cue;
    public AddCueEventImpl(EventType<AddCueEvent> type, Date timestamp, final TextTrack track, final TextTrackCue cue) {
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
        // The string names only the track and leaves the cue out. The builder holding the prefix
        // and track, BaseEvent's string and the closing suffix go to StringConcat.concat, and its
        // result is returned.
        return StringConcat.concat(new StringBuilder("texttrack.AddCueEvent{track=").append(track),
                super.toString(), " }");
    }
}
