/*
 * Text-track-list event for a change to the list, carrying one track; TrackListEventBase holds the
 * event type, timestamp and track, and this class adds the TrackListChangeEvent interface and
 * labelled toString.
 */
package com.valsafen.android.internal.texttrackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.trackevent.TrackListEventBase;

import java.util.Date;

public class TextTrackListChangeEvent extends TrackListEventBase<TrackListChangeEvent, TextTrack>
    implements TrackListChangeEvent {

  public TextTrackListChangeEvent(
      EventType<TrackListChangeEvent> type,
      Date timeStamp,
      TextTrack track) {
    super(type, timeStamp, track);
  }

  @Override
  public String toString() {
    // The label is a fixed prefix around the base string, so renaming the event here changes only
    // its printed form.
    return "texttrack.list.TrackListChangeEvent{ "
        + super.toString()
        + " }";
  }
}
