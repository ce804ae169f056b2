/*
 * Adapts a core text cue bridge into TextTrackCueImpl, parsing its content as JSON and subscribing
 * to the bridge so enter, exit and update events reach the inherited enter, exit and update
 * methods. The time setters change the local value first and then the bridge.
 */
package com.valsafen.android.internal.trackadapters;

import com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge;
import com.valsafen.android.internal.cue.TextTrackCueImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class TextTrackCueAdapter extends TextTrackCueImpl implements TextTrackCueBridge.EventsListener {
    private final TextTrackCueBridge textTrackCueBridge;

    public TextTrackCueAdapter(TextTrackCueBridge textTrackCueBridge) {
        super(textTrackCueBridge.getId(), textTrackCueBridge.getUid(),
                textTrackCueBridge.getStartTime(), textTrackCueBridge.getEndTime(),
                parseContent(textTrackCueBridge)
        );
        this.textTrackCueBridge = textTrackCueBridge;
        this.textTrackCueBridge.setEventsListener(this);
    }

    public static JSONObject parseContent(TextTrackCueBridge cue) {
        try {
            // Content that is not valid JSON gives null content rather than failing construction.
            return new JSONObject(cue.getContent());
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onEnterEvent(TextTrackCueBridge cue) {
        enter();
    }

    @Override
    public void onExitEvent(TextTrackCueBridge cue) {
        exit();
    }

    @Override
    public void onUpdateEvent(TextTrackCueBridge cue) {
        // Only the times are refreshed, taken from the event's cue; the parsed content stays as it
        // was built.
        startTime = cue.getStartTime();
        endTime = cue.getEndTime();
        update();
    }

    @Override
    public void setEndTime(double endTime) {
        this.endTime = endTime;
        this.textTrackCueBridge.setEndTime(endTime);
    }

    @Override
    public void setStartTime(double startTime) {
        this.startTime = startTime;
        this.textTrackCueBridge.setStartTime(startTime);
    }
}
