/*
 * Wraps a list of target video qualities as an event payload. The type, timestamp and list go to
 * BaseListEvent, and this class only adds a readable toString.
 */
package com.valsafen.android.internal.event.video;

import android.text.TextUtils;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.video.TargetQualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.internal.qualitylistevent.BaseListEvent;
import com.valsafen.android.internal.util.StringConcat;

import java.util.Date;

public class TargetQualityChangedEventImpl extends BaseListEvent<Quality, TargetQualityChangedEvent> implements TargetQualityChangedEvent {

    public TargetQualityChangedEventImpl(EventType<TargetQualityChangedEvent> type,
                                         Date timestamp,
                                         QualityList<? extends Quality> qualities) {
        super(type, timestamp, qualities);
    }

    @Override
    public String toString() {
        // TextUtils.join calls toString on each quality and separates them with commas and no
        // spaces. An empty list gives an empty qualities field.
        final StringBuilder sb = new StringBuilder("video.TargetQualityChangedEvent{qualities=").append(TextUtils.join(",", qualities));
        return StringConcat.concat(sb, super.toString(), " }");
    }
}
