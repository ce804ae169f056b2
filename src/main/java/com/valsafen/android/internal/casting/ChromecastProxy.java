/*
 * Exposes the Chromecast API by forwarding every state query and session command to one
 * InternalCastIntegration, and keeps its own registry of event listeners keyed by event type.
 * Events reach listeners only through dispatchEvent, which the holder of this proxy must call; add
 * and remove only edit the registry. The map is a plain HashMap, while each per-type list is
 * copy-on-write, so a listener can add or remove listeners while an event is being delivered.
 */
package com.valsafen.android.internal.casting;

import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.cast.chromecast.ChromecastConnectionCallback;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.chromecast.ChromecastEvent;
import com.valsafen.android.internal.cast.chromecast.InternalCastIntegration;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChromecastProxy implements Chromecast {
    public static final String CHROMECAST_TAG = "Chromecast";
    private final InternalCastIntegration castIntegration;
    /**
     * Entries exist only for types with at least one listener, because removeEventListener deletes
     * a type as soon as its list becomes empty.
     */
    private final HashMap<EventType, CopyOnWriteArrayList<EventListener>> eventListenersMap;

    public ChromecastProxy(InternalCastIntegration castIntegration) {
        this.castIntegration = castIntegration;
        this.eventListenersMap = new HashMap<>();
    }

    @Override
    public PlayerCastState getState() {
        return this.castIntegration.getState();
    }

    @Override
    public String getReceiverName() {
        return this.castIntegration.getReceiverName();
    }

    @Override
    public CastError getError() {
        return this.castIntegration.getError();
    }

    @Override
    public boolean isCasting() {
        return this.castIntegration.isCasting();
    }

    @Override
    public void setConnectionCallback(ChromecastConnectionCallback connectionCallback) {
        this.castIntegration.setConnectionCallback(connectionCallback);
    }

    @Override
    public void start() {
        this.castIntegration.start();
    }

    @Override
    public void stop() {
        this.castIntegration.stop();
    }

    @Override
    public void join() {
        this.castIntegration.join();
    }

    @Override
    public void leave() {
        this.castIntegration.leave();
    }

    /**
     * Not part of the Chromecast interface; GlobalCastManager reaches it by casting a view's
     * Chromecast back to this class.
     */
    public void exit() {
        this.castIntegration.exit();
    }

    /**
     * Iteration runs over a snapshot of the list, so listeners added or removed during delivery
     * take effect from the next event; an exception thrown by one listener stops delivery to the
     * rest.
     */
    public void dispatchEvent(ChromecastEvent event) {
        if (!this.eventListenersMap.containsKey(event.getType())) {
            return;
        }
        for (EventListener eventListener : this.eventListenersMap.get(event.getType())) {
            eventListener.handleEvent(event);
        }
    }

    @Override
    public <T extends ChromecastEvent> void addEventListener(EventType<T> type, EventListener<? super T> eventListener) {
        if (!this.eventListenersMap.containsKey(type)) {
            this.eventListenersMap.put(type, new CopyOnWriteArrayList<>());
        }
        // Duplicates are kept, so a listener added twice is called twice per event and needs two
        // removals.
        this.eventListenersMap.get(type).add(eventListener);
    }

    @Override
    public <T extends ChromecastEvent> void removeEventListener(EventType<T> type, EventListener<? super T> eventListener) {
        if (this.eventListenersMap.containsKey(type)) {
            this.eventListenersMap.get(type).remove(eventListener);
            // Dropping the emptied list lets dispatchEvent return at its containsKey check instead
            // of iterating nothing.
            if (this.eventListenersMap.get(type).isEmpty()) {
                this.eventListenersMap.remove(type);
            }
        }
    }
}
