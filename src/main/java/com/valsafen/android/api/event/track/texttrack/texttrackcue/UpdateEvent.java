/*
 * A cue update event type that binds TextTrackCueEvent's type parameter to itself.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

public interface UpdateEvent extends TextTrackCueEvent<UpdateEvent> {
}
