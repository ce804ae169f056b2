/*
 * Self-typed base of the events that Chromecast listeners accept.
 */
package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.event.Event;

public interface ChromecastEvent<E extends ChromecastEvent> extends Event<E> {
}
