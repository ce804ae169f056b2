/*
 * Immutable source-change event holding the SourceDescription passed in; the caller chooses its
 * EventType.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;
import com.valsafen.android.api.source.SourceDescription;

public class SourceChangeEvent extends EventImpl<com.valsafen.android.api.event.player.SourceChangeEvent> implements com.valsafen.android.api.event.player.SourceChangeEvent {
    /**
     * Kept by reference, so if the description object is mutable, later changes to it show through
     * getSource.
     */
    private final SourceDescription source;

    public SourceChangeEvent(EventType<com.valsafen.android.api.event.player.SourceChangeEvent> type, Date date, SourceDescription source) {
        super(type, date);
        this.source = source;
    }

    @Override
    public SourceDescription getSource() {
        return source;
    }
}
