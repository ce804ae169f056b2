/*
 * Self-typed base of quality events; its bound is Event, not QualityEvent.
 */
package com.valsafen.android.api.event.track.mediatrack.quality;

import com.valsafen.android.api.event.Event;

public interface QualityEvent<E extends Event> extends Event<E> {
}
