/*
 * Delivered through TextTrackCueEventTypes.ENTER; carries the cue that was entered.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

public interface EnterEvent extends TextTrackCueEvent<EnterEvent> {
}
