/*
 * Represents a quality update event that carries only a type and timestamp; its text form wraps
 * the base class description in a QualityUpdateEvent label.
 */
package com.valsafen.android.internal.quality;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.quality.QualityUpdateEvent;
import com.valsafen.android.internal.util.StringConcat;

import java.util.Date;

public class QualityUpdateEventImpl extends BaseQualityEvent<QualityUpdateEvent> implements QualityUpdateEvent {

    public QualityUpdateEventImpl(EventType<QualityUpdateEvent> type, Date timestamp) {
        super(type, timestamp);
    }

    @Override
    public String toString() {
        return StringConcat.concat(new StringBuilder("QualityUpdateEvent{"), super.toString(), " }");
    }
}
