/*
 * Stores qualities in a CopyOnWriteArrayList, so iterators run over a snapshot and never throw
 * ConcurrentModificationException while clear or replace runs.
 */
package com.valsafen.android.internal.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A list of qualities that its track can replace. */
public class TargetQualityList<Q extends Quality> implements QualityList<Q> {
    private final List<Q> qualities = new CopyOnWriteArrayList<>();

    /**
     * Copies the given elements; null gives an empty list.
     */
    public TargetQualityList(List<Q> qualities) {
        if (qualities != null) {
            this.qualities.addAll(qualities);
        }
    }

    public void clear() {
        qualities.clear();
    }

    public void replace(List<Q> qualities) {
        // Clear and add are two separate writes, so a reader in between can see an empty list.
        this.qualities.clear();
        this.qualities.addAll(qualities);
    }

    public List<Q> asList() {
        // Returns a copy, so changes to it don't reach this list.
        return new ArrayList<>(qualities);
    }

    @Override
    public int length() {
        return qualities.size();
    }

    @Override
    public Q getItem(int index) {
        return qualities.get(index);
    }

    @Override
    public Iterator<Q> iterator() {
        return qualities.iterator();
    }
}
