/*
 * Track list that is also an event dispatcher, holding its tracks in a CopyOnWriteArrayList so
 * iteration works over a snapshot while tracks are added or removed.
 */
package com.valsafen.android.internal.track;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.player.track.TrackList;
import com.valsafen.android.internal.event.EventDispatcherImpl;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A list of tracks that dispatches the list events its subclasses raise. */
public class TrackListImpl<T> extends EventDispatcherImpl<Event> implements TrackList<T> {
    private final List<T> tracks = new CopyOnWriteArrayList<>();

    public void addTrack(T track) {
        tracks.add(track);
    }

    public void removeTrack(T track) {
        // Removes the first equal element; a track that isn't in the list is ignored.
        tracks.remove(track);
    }

    public void clear() {
        // Goes through removeTrack for each element, so an override sees every removal; the
        // snapshot iterator allows removing inside the loop.
        for (T track : tracks) {
            removeTrack(track);
        }
    }

    @Override
    public int length() {
        return tracks.size();
    }

    @Override
    public T getItem(int index) {
        return tracks.get(index);
    }

    @Override
    public Iterator<T> iterator() {
        return tracks.iterator();
    }
}
