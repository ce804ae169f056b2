/*
 * A cue spans getStartTime to getEndTime, both doubles, and carries its payload as a JSONObject
 * under a string id and a long uid.
 */
package com.valsafen.android.api.player.track.texttrack.cue;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;

import org.json.JSONObject;

/** A cue of a text track. */
public interface TextTrackCue extends EventDispatcher<Event> {
    String getId();

    long getUid();

    double getStartTime();

    double getEndTime();

    JSONObject getContent();
}
