/*
 * Wraps one video Quality as an event payload. The type, timestamp and quality go unchanged to
 * BaseEvent, and this class only adds a readable toString.
 */
package com.valsafen.android.internal.event.video;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.video.ActiveQualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.internal.qualityevent.BaseEvent;
import com.valsafen.android.internal.util.StringConcat;

import java.util.Date;

public class ActiveQualityChangedEventImpl extends BaseEvent<Quality, ActiveQualityChangedEvent> implements ActiveQualityChangedEvent {

    public ActiveQualityChangedEventImpl(EventType<ActiveQualityChangedEvent> type,
                                         Date timeStamp,
                                         Quality quality) {
        super(type, timeStamp, quality);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("video.ActiveQualityChangedEvent{quality=").append(quality);
        // The quality comes first, then the base class's own toString text, then a closing brace.
        // Any fields the base prints therefore appear inside the braces after the quality.
        return StringConcat.concat(sb, super.toString(), " }");
    }
}
