/*
 * Text-track-list event for a removed track; TrackListEventBase holds the event type, timestamp
 * and track, and this class adds the RemoveTrackEvent interface and a labelled string form.
 */
package com.valsafen.android.internal.texttrackevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.RemoveTrackEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.trackevent.TrackListEventBase;

import java.util.Date;

public class TextTrackRemoveTrackEvent extends TrackListEventBase<RemoveTrackEvent, TextTrack>
    implements RemoveTrackEvent {

  public TextTrackRemoveTrackEvent(
      EventType<RemoveTrackEvent> type,
      Date timeStamp,
      TextTrack track) {
    super(type, timeStamp, track);
  }

  @Override
  public String toString() {
    // Wraps the base class's string in the event's label so log output names the specific event
    // kind.
    return "texttrack.list.RemoveTrackEvent{ "
        + super.toString()
        + " }";
  }
}
