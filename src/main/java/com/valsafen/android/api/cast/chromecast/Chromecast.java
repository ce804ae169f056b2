/*
 * Per-player Chromecast control. It reports state, receiver name, error and whether the player is
 * casting. It starts and stops sessions and joins and leaves them, takes a connection callback,
 * and keeps listeners keyed by ChromecastEvent types.
 */
package com.valsafen.android.api.cast.chromecast;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.chromecast.ChromecastEvent;

/** Chromecast of one player. */
public interface Chromecast {
    PlayerCastState getState();

    String getReceiverName();

    CastError getError();

    boolean isCasting();

    void setConnectionCallback(ChromecastConnectionCallback callback);

    void start();

    void stop();

    void join();

    void leave();

    <T extends ChromecastEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener);

    <T extends ChromecastEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener);
}
