/*
 * Base for events carrying a list of qualities; the wildcard lets a list of a Q subtype fit, such
 * as a TargetQualityList of VideoQualityImpl when Q is VideoQuality.
 */
package com.valsafen.android.internal.qualitylistevent;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;

/** Base of the events about a list of qualities. */
public abstract class BaseListEvent<Q extends Quality, E extends Event> extends EventImpl<E> {
    /**
     * Held by reference, so later edits to the list show through getQualities.
     */
    protected final QualityList<? extends Q> qualities;

    public BaseListEvent(EventType<E> type, Date date, QualityList<? extends Q> qualities) {
        super(type, date);
        this.qualities = qualities;
    }

    public QualityList<? extends Q> getQualities() {
        return qualities;
    }
}
