package com.valsafen.android.api.event.track.mediatrack.video;

import com.valsafen.android.api.event.track.mediatrack.MediaTrackEvent;

/** The active quality of a video or audio track changed. */
public interface ActiveQualityChangedEvent extends MediaTrackEvent<ActiveQualityChangedEvent> {
}
