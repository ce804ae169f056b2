/*
 * Models a text track whose cue lists are changed by its caller and whose mode is held by an
 * Adapter. addCue, removeCue, enterCue and exitCue each update a CueList first and then dispatch a
 * dated event carrying this track and the cue. change and cueChange only dispatch. The other
 * properties are final fields set in the constructor.
 */
package com.valsafen.android.internal.player.track.texttrack;

import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCueList;
import com.valsafen.android.internal.cue.CueList;
import com.valsafen.android.internal.texttrackevent.AddCueEventImpl;
import com.valsafen.android.internal.texttrackevent.ChangeEventImpl;
import com.valsafen.android.internal.texttrackevent.CueChangeEventImpl;
import com.valsafen.android.internal.texttrackevent.EnterCueEventImpl;
import com.valsafen.android.internal.texttrackevent.ExitCueEventImpl;
import com.valsafen.android.internal.texttrackevent.RemoveCueEventImpl;
import com.valsafen.android.internal.track.BaseTrack;

import java.util.Date;

public class UnifiedTextTrack extends BaseTrack implements TextTrack {
    /**
     * getMode and setMode pass straight through to this adapter; the track keeps no mode of its
     * own.
     */
    private final Adapter adapter;
    /**
     * Cues entered and not yet exited; getActiveCues returns this same object.
     */
    private final CueList activeCues;
    /**
     * All cues, changed by addCue and removeCue; getCues returns this same object.
     */
    private final CueList cues;
    private final String inBandMetadataTrackDispatchType;
    private final TextTrackReadyState readyState;
    private final String source;
    private final boolean isForced;
    private final TextTrackType type;

    /**
     * @param id                            The id that identifies the track.
     * @param uid                           The uid of this track
     * @param label                         The label of this track.
     * @param kind                          The kind of text track.
     * @param language                      The language of this track
     * @param inBandMetadataTrackDispatchType The in band meta dispatch type.
     */
    public UnifiedTextTrack(String id, int uid,
                            String label,
                            String language,
                            String kind,
                            String inBandMetadataTrackDispatchType,
                            TextTrackReadyState readyState,
                            TextTrackType type,
                            CueList cues,
                            CueList activeCues,
                            String source,
                            boolean isForced,
                            Adapter adapter) {
        // Both CueLists are stored as passed, so a caller that keeps them shares state with this
        // track.
        super(id, uid, label, kind, language);
        this.inBandMetadataTrackDispatchType = inBandMetadataTrackDispatchType;
        this.readyState = readyState;
        this.type = type;
        this.cues = cues;
        this.activeCues = activeCues;
        this.source = source;
        this.isForced = isForced;
        this.adapter = adapter;
    }

    public void addCue(TextTrackCue cue) {
        // Adding before the dispatch means listeners already see the cue in getCues.
        cues.add(cue);
        dispatchEvent(new AddCueEventImpl(TextTrackEventTypes.ADDCUE, new Date(), this, cue));
    }

    public void change() {
        // Dispatches only; nothing in the track changes.
        dispatchEvent(new ChangeEventImpl(TextTrackEventTypes.CHANGE, new Date(), this));
    }

    public void cueChange() {
        // enterCue and exitCue do not call this, so callers fire it separately.
        dispatchEvent(new CueChangeEventImpl(TextTrackEventTypes.CUECHANGE, new Date(), this));
    }

    public void enterCue(TextTrackCue cue) {
        // Entering a cue twice calls add twice; CueList decides what happens with duplicates, and
        // the event fires either way.
        activeCues.add(cue);
        dispatchEvent(new EnterCueEventImpl(TextTrackEventTypes.ENTERCUE, new Date(), this, cue));
    }

    public void exitCue(TextTrackCue cue) {
        // The result of remove is not checked, so the exit event fires even for a cue that was
        // never entered.
        activeCues.remove(cue);
        dispatchEvent(new ExitCueEventImpl(TextTrackEventTypes.EXITCUE, new Date(), this, cue));
    }

    @Override
    public TextTrackCueList getActiveCues() {
        return activeCues;
    }

    @Override
    public TextTrackCueList getCues() {
        return cues;
    }

    @Override
    public String getInBandMetadataTrackDispatchType() {
        return inBandMetadataTrackDispatchType;
    }

    @Override
    public TextTrackMode getMode() {
        return adapter.getMode();
    }

    @Override
    public TextTrackReadyState getReadyState() {
        return readyState;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public TextTrackType getType() {
        return type;
    }

    @Override
    public boolean isForced() {
        return isForced;
    }

    public void removeCue(TextTrackCue cue) {
        // Only cues is touched; an entered cue stays in activeCues until exitCue is called.
        cues.remove(cue);
        dispatchEvent(new RemoveCueEventImpl(TextTrackEventTypes.REMOVECUE, new Date(), this, cue));
    }

    @Override
    public void setMode(TextTrackMode mode) {
        // Passes the mode to the adapter without storing it or dispatching a change event.
        adapter.setMode(mode);
    }

    public interface Adapter {
        TextTrackMode getMode();

        void setMode(TextTrackMode mode);
    }
}
