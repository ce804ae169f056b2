/*
 * Keeps listeners per event type and delivers events by posting each one to a Handler that the
 * constructor binds to the creating thread's looper. The posted task resolves the type's listener
 * list and calls each listener with the event. Adding, removing and dispatching all work on
 * eventMap, which is why they belong on one thread. Event types are HashMap keys, so EventType's
 * equals and hashCode decide which listeners an event reaches.
 */
package com.valsafen.android.internal.event;

import android.os.Handler;
import android.os.Looper;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implementation of EventDispatcher which posts dispatched events to the looper of the thread that created it.
 */
public class EventDispatcherImpl<E extends Event> implements EventDispatcher<E> {

    /**
     * Listeners are kept per event type. The map itself is a plain HashMap, so adds, removals and
     * dispatches are expected to happen on one thread, normally the creating thread.
     */
    private final Map<EventType<?>, List<EventListener<?>>> eventMap;

    /**
     * Every dispatchEvent posts through this handler, so all listeners run on its looper's thread,
     * whichever thread dispatched.
     */
    private final Handler handler;

    public EventDispatcherImpl() {
        this.eventMap = new HashMap<>();
        // Binds to the calling thread's looper. On a thread without a looper, Looper.myLooper()
        // returns null, so the dispatcher must be created on a looper thread such as the main
        // thread.
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    public <T extends E> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // The list is created on the first add for a type and is never removed, so a type whose
        // listeners were all removed keeps an empty list. Adding the same listener twice registers
        // it twice, and it will be called twice per event.
        if (!eventMap.containsKey(type)) {
            this.eventMap.put(type, new CopyOnWriteArrayList<>());
        }
        // get cannot return null here, because the block above has just put a list for any type
        // that was missing.
        eventMap.get(type).add(listener);
    }

    /**
     * Dispatches the event asynchronously on the looper of the thread that created this dispatcher.
     *
     * @param event The event that needs to be dispatched.
     */
    public void dispatchEvent(final Event<?> event) {
        // Every event is posted, never run inline, so listeners always see it after the calling
        // method returns and in the order dispatchEvent was called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener list is read when the post runs, not when dispatchEvent is called.
                // A listener removed in between is skipped, and one added in between is called.
                List<EventListener<?>> listeners = eventMap.get(event.getType());
                // This is null only for a type that never had a listener added, or after
                // removeAllEventListeners cleared the map.
                if (listeners != null) {
                    // The copy-on-write list lets a listener add or remove listeners during this
                    // loop; the iteration keeps going over the snapshot taken when it started.
                    for (EventListener<?> listener : listeners) {
                        // This unchecked cast is only sound because addEventListener ties each
                        // listener to the type key it is stored under.
                        EventListener<Event<?>> castListener = (EventListener<Event<?>>) listener;
                        // An exception thrown by a listener leaves run on the looper thread, and
                        // the remaining listeners for this event are not called.
                        castListener.handleEvent(event);
                    }
                }
            }
        });
    }

    public void removeAllEventListeners() {
        // This drops every type's list, but events already posted still run. Their lookup then
        // returns null and they reach no listener.
        eventMap.clear();
    }

    @Override
    public <T extends E> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        // A type that was never added is ignored. Removing a listener that is not in the list
        // changes nothing.
        if (eventMap.containsKey(type)) {
            List<EventListener<?>> listeners = eventMap.get(type);
            // Removes one occurrence of the listener. A listener added twice needs two removals.
            listeners.remove(listener);
        }
    }
}
