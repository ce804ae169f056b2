/*
 * Holds a cue's id, uid, start and end times and JSON content. Owning code calls enter(), exit()
 * or update(); each builds one event carrying this cue and hands it to the inherited dispatcher.
 */
package com.valsafen.android.internal.cue;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEventTypes;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.cue.EnterCueEvent;
import com.valsafen.android.internal.cue.ExitCueEvent;
import com.valsafen.android.internal.cue.UpdateCueEvent;
import com.valsafen.android.internal.event.EventDispatcherImpl;

import org.json.JSONObject;

import java.util.Date;

/** A text track cue; enter, exit and update tell its listeners. */
public class TextTrackCueImpl extends EventDispatcherImpl<Event> implements TextTrackCue {
    private final String id;
    private final long uid;
    /**
     * The times can change through the setters below, which are not part of the TextTrackCue
     * interface; id, uid and content are fixed at construction.
     */
    protected double startTime;
    protected double endTime;
    private final JSONObject content;

    public TextTrackCueImpl(String id, long uid, double startTime, double endTime, JSONObject content) {
        this.id = id;
        this.uid = uid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
    }

    public void enter() {
        // Each event is stamped with new Date() at dispatch time, which is wall-clock time, not
        // the cue's media time.
        dispatchEvent(new EnterCueEvent(TextTrackCueEventTypes.ENTER, new Date(), this));
    }

    public void exit() {
        dispatchEvent(new ExitCueEvent(TextTrackCueEventTypes.EXIT, new Date(), this));
    }

    public void update() {
        dispatchEvent(new UpdateCueEvent(TextTrackCueEventTypes.UPDATE, new Date(), this));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    /**
     * Nothing keeps startTime at or below endTime; callers own that ordering.
     */
    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    @Override
    public double getEndTime() {
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    @Override
    public JSONObject getContent() {
        // Returns the stored JSONObject itself, so a caller's changes affect the cue.
        return content;
    }
}
