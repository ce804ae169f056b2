/*
 * Video track event tokens for changes of active and target quality.
 */
package com.valsafen.android.api.event.track.mediatrack.video;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.video.ActiveQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.video.TargetQualityChangedEvent;

/** Event types of a video track. */
public final class VideoTrackEventTypes {
    private VideoTrackEventTypes() {
    }

    /**
     * These share their names with AudioTrackEventTypes but are separate instances, so a listener
     * added with one token does not match the other.
     */
    public static final EventType<ActiveQualityChangedEvent> ACTIVEQUALITYCHANGEDEVENT = new EventType<>("activequalitychanged");
    public static final EventType<TargetQualityChangedEvent> TARGETQUALITYCHANGEDEVENT = new EventType<>("targetqualitychanged");
}
