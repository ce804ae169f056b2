/*
 * Keeps a TextTrackListImpl in step with a core track list bridge. The constructor wraps each
 * track the bridge already has, in index order, as a TextTrackAdapter, and only then registers for
 * events. Later add events append new wrappers, while remove and change events look the wrapper up
 * by uid.
 */
package com.valsafen.android.internal.trackadapters;

import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.core.player.track.texttrack.TextTrackBridge;
import com.valsafen.android.core.player.track.texttrack.TextTrackListBridge;
import com.valsafen.android.internal.texttrack.TextTrackListImpl;

public class TextTrackListAdapter implements TextTrackListBridge.EventsListener {
    private final TextTrackListBridge textTrackListBridge;
    private final TextTrackListImpl textTrackList;

    public TextTrackListAdapter(TextTrackListBridge textTrackListBridge, TextTrackListImpl textTrackList) {
        this.textTrackListBridge = textTrackListBridge;
        this.textTrackList = textTrackList;
        for (int i = 0; i < textTrackListBridge.getLength(); i++) {
            this.textTrackList.addTrack(new TextTrackAdapter(textTrackListBridge.getItem(i)));
        }
        this.textTrackListBridge.setEventsListener(this);
    }

    /**
     * Linear scan that returns null when no track matches; onRemoveTrack and onTrackListChange
     * pass that null straight to the list.
     */
    public final TextTrack findTrackByUid(int uid) {
        for (TextTrack track: textTrackList) {
            if (uid == track.getUid())
                return track;
        }
        return null;
    }

    @Override
    public void onAddTrack(TextTrackBridge textTrackBridge) {
        textTrackList.addTrack(new TextTrackAdapter(textTrackBridge));
    }

    @Override
    public void onRemoveTrack(TextTrackBridge textTrackBridge) {
        TextTrack track = findTrackByUid(textTrackBridge.getUid());
        textTrackList.removeTrack(track);
    }

    @Override
    public void onTrackListChange(TextTrackBridge textTrackBridge) {
        TextTrack track = findTrackByUid(textTrackBridge.getUid());
        textTrackList.trackListChange(track);
    }
}
