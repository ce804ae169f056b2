/*
 * Track base that is itself an event dispatcher, so listeners attach directly to a track; its id,
 * uid, label, kind and language are final and set once in the constructor.
 */
package com.valsafen.android.internal.track;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.internal.event.EventDispatcherImpl;

/** Base of the media and text tracks: identity and events. */
public abstract class BaseTrack extends EventDispatcherImpl<Event> implements Track {
    private final String id;
    private final int uid;
    private final String label;
    private final String kind;
    private final String language;

    /**
     * Nothing is validated, so any of the strings may be null.
     */
    public BaseTrack(String id, int uid, String label, String kind, String language) {
        this.id = id;
        this.uid = uid;
        this.label = label;
        this.kind = kind;
        this.language = language;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public String getLanguage() {
        return language;
    }
}
