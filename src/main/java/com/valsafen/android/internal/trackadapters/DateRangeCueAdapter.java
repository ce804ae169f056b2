/*
 * Mirrors a date-range cue from the core bridge into the DateRangeCueImpl model. The constructor
 * copies each bridge property once: epoch-millisecond dates become Date, Base64 SCTE-35 strings
 * become bytes, and the custom-attribute JSON text becomes JsonCustomAttributes. It then registers
 * as the bridge's listener, so enter, exit and update callbacks reach the inherited enter, exit
 * and update methods. The start and end time setters write both the local copy and the bridge.
 */
package com.valsafen.android.internal.trackadapters;

import android.util.Base64;

import com.valsafen.android.api.player.track.texttrack.cue.DateRangeCue;
import com.valsafen.android.core.player.track.texttrack.DateRangeCueBridge;
import com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge;
import com.valsafen.android.internal.cue.DateRangeCueImpl;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DateRangeCueAdapter extends DateRangeCueImpl implements TextTrackCueBridge.EventsListener {
    private final DateRangeCueBridge textTrackCueBridge;

    public DateRangeCueAdapter(DateRangeCueBridge textTrackCueBridge) {
        // The static helpers are used here because instance members cannot be referenced before
        // the super call completes.
        super(
                textTrackCueBridge.getId(),
                textTrackCueBridge.getUid(),
                textTrackCueBridge.getStartTime(),
                textTrackCueBridge.getEndTime(),
                textTrackCueBridge.getAttributeClass(),
                toDate(textTrackCueBridge.getStartDate()),
                toDate(textTrackCueBridge.getEndDate()),
                textTrackCueBridge.getDuration(),
                textTrackCueBridge.getPlannedDuration(),
                textTrackCueBridge.isEndOnNext(),
                DateRangeCueAdapter.decodeBase64(textTrackCueBridge.getScte35Cmd()),
                DateRangeCueAdapter.decodeBase64(textTrackCueBridge.getScte35Out()),
                DateRangeCueAdapter.decodeBase64(textTrackCueBridge.getScte35In()),
                toCustomAttributes(textTrackCueBridge)
        );
        this.textTrackCueBridge = textTrackCueBridge;
        // Registration comes last, so callbacks reach an adapter whose fields and bridge reference
        // are already set.
        textTrackCueBridge.setEventsListener(this);
    }

    @Override
    public void onEnterEvent(TextTrackCueBridge textTrackCueBridge) {
        enter();
    }

    @Override
    public void onExitEvent(TextTrackCueBridge textTrackCueBridge) {
        exit();
    }

    @Override
    public void onUpdateEvent(TextTrackCueBridge textTrackCueBridge) {
        // Reads from the stored bridge, not the argument, and refreshes only times, durations and
        // dates; the attribute class, end-on-next flag, SCTE-35 bytes and custom attributes keep
        // their constructor values.
        startTime = this.textTrackCueBridge.getStartTime();
        endTime = this.textTrackCueBridge.getEndTime();
        duration = this.textTrackCueBridge.getDuration();
        plannedDuration = this.textTrackCueBridge.getPlannedDuration();
        startDate = toDate(this.textTrackCueBridge.getStartDate());
        endDate = toDate(this.textTrackCueBridge.getEndDate());

        // Runs after the fields are refreshed so update() sees the new values.
        update();
    }

    @Override
    public void setEndTime(double endTime) {
        this.endTime = endTime;
        textTrackCueBridge.setEndTime(endTime);
    }

    @Override
    public void setStartTime(double startTime) {
        this.startTime = startTime;
        textTrackCueBridge.setStartTime(startTime);
    }

    static public Date toDate(Long val) {
        return (val != null) ? new Date(val) : null;
    }

    public static byte[] decodeBase64(String base64) {
        // Null and empty strings both give null rather than an empty array.
        return base64 != null && base64.length() != 0 ? Base64.decode(base64.getBytes(), Base64.DEFAULT) : null;
    }

    public static DateRangeCue.CustomAttributes toCustomAttributes(DateRangeCueBridge cue) {
        try {
            // Text that is not valid JSON yields null attributes instead of an exception.
            return new JsonCustomAttributes(new JSONObject(cue.getCustomAttributes()));
        } catch (JSONException e) {
            return null;
        }
    }

}
