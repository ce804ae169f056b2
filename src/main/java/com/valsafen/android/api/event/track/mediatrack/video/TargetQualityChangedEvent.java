package com.valsafen.android.api.event.track.mediatrack.video;

import com.valsafen.android.api.event.track.mediatrack.MediaTrackEvent;

/** The target qualities of a video or audio track changed. */
public interface TargetQualityChangedEvent extends MediaTrackEvent<TargetQualityChangedEvent> {
}
