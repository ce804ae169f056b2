/*
 * Text-track-list event for an added track; TrackListEventBase holds the event type, timestamp and
 * track, and this class adds the AddTrackEvent interface and a labelled string form.
 */
package com.valsafen.android.internal.texttrackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.trackevent.TrackListEventBase;

import java.util.Date;

public class TextTrackAddTrackEvent extends TrackListEventBase<AddTrackEvent, TextTrack>
    implements AddTrackEvent {

  public TextTrackAddTrackEvent(
      EventType<AddTrackEvent> type,
      Date timeStamp,
      TextTrack track) {
    super(type, timeStamp, track);
  }

  @Override
  public String toString() {
    // Wraps the base class's string in the event's label so log output names the specific event
    // kind.
    return "texttrack.list.AddTrackEvent{ "
        + super.toString()
        + " }";
  }
}
