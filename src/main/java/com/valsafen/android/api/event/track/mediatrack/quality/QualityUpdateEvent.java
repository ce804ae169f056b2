/*
 * A quality event with no payload beyond the type and date.
 */
package com.valsafen.android.api.event.track.mediatrack.quality;

public interface QualityUpdateEvent extends QualityEvent<QualityUpdateEvent> {
}
