/*
 * Shared identity of every track, all read-only: a string id, an int uid, a label, a kind and a
 * language. Every track also dispatches Event objects.
 */
package com.valsafen.android.api.player.track;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;

/** A media or text track. */
public interface Track extends EventDispatcher<Event> {
    String getId();

    int getUid();

    String getLabel();

    String getKind();

    String getLanguage();
}
