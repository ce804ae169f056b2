/*
 * Extends a text track cue with the range's class, start and end dates, and boxed Double durations
 * that may be null. It also has an end-on-next flag, three SCTE-35 byte arrays, and custom
 * attributes readable as a map or typed by name.
 */
package com.valsafen.android.api.player.track.texttrack.cue;

import java.util.Date;
import java.util.Map;

/** A cue of an HLS EXT-X-DATERANGE tag. */
public interface DateRangeCue extends TextTrackCue {
    String getClassString();

    Date getStartDate();

    Date getEndDate();

    Double getDuration();

    Double getPlannedDuration();

    boolean isEndOnNext();

    byte[] getScte35Cmd();

    byte[] getScte35Out();

    byte[] getScte35In();

    CustomAttributes getCustomAttributes();

    /** The X- attributes of the tag. */
    interface CustomAttributes {
        Map<String, Object> asMap();

        byte[] getBytes(String name);

        Double getDouble(String name);

        String getString(String name);
    }
}
