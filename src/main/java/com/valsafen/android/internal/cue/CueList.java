/*
 * Wraps a copy-on-write list of cues behind the text track cue list API, with add, remove and
 * clear for the owning code.
 */
package com.valsafen.android.internal.cue;

import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCueList;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The cues (or active cues) of a text track. */
public class CueList implements TextTrackCueList {
    /**
     * Copy-on-write, so iterator() walks a snapshot that cues added or removed during iteration
     * don't affect.
     */
    private final List<TextTrackCue> cues = new CopyOnWriteArrayList<>();

    public void add(TextTrackCue cue) {
        // Duplicates are allowed; the same cue added twice is counted twice.
        cues.add(cue);
    }

    public void remove(TextTrackCue cue) {
        // Removes only the first equal entry; a cue that is not in the list is ignored.
        cues.remove(cue);
    }

    public void clear() {
        cues.clear();
    }

    @Override
    public int length() {
        return cues.size();
    }

    @Override
    public TextTrackCue getItem(int index) {
        // An out-of-range index throws IndexOutOfBoundsException, for example getItem(2) on a list
        // of length 2.
        return cues.get(index);
    }

    @Override
    public Iterator<TextTrackCue> iterator() {
        return cues.iterator();
    }
}
