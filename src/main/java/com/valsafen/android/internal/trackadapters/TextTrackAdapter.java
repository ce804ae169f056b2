/*
 * Wraps a core text track bridge as a UnifiedTextTrack. The constructor snapshots the bridge's
 * properties and cue lists, leaves the mode to be read and written through the bridge on each
 * call, and then subscribes to the bridge's events. Those events keep the cue list in step: added
 * cues are wrapped and added, while enter, exit and remove events find the matching wrapper by uid
 * and pass it to the inherited handlers.
 */
package com.valsafen.android.internal.trackadapters;

import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.core.player.track.texttrack.DateRangeCueBridge;
import com.valsafen.android.core.player.track.texttrack.TextTrackBridge;
import com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge;
import com.valsafen.android.internal.cue.CueList;
import com.valsafen.android.internal.player.track.texttrack.UnifiedTextTrack;

import java.util.List;

public class TextTrackAdapter extends UnifiedTextTrack implements TextTrackBridge.EventsListener, UnifiedTextTrack.Adapter {
    private final TextTrackBridge textTrackBridge;

    public TextTrackAdapter(TextTrackBridge textTrackBridge) {
        // Ready state and type are converted with from(); both cue lists become
        // TextTrackCueAdapter wrappers whatever the track type.
        super(textTrackBridge.getId(),
                textTrackBridge.getUid(),
                textTrackBridge.getLabel(),
                textTrackBridge.getLanguage(),
                textTrackBridge.getKind(),
                textTrackBridge.getInBandMetadataTrackDispatchType(),
                TextTrackReadyState.from(textTrackBridge.getReadyState()),
                TextTrackType.from(textTrackBridge.getType()),
                toCueList(textTrackBridge.getCues()),
                toCueList(textTrackBridge.getActiveCues()),
                textTrackBridge.getSource(),
                textTrackBridge.isForced(),
                new Adapter() {
                    // The anonymous Adapter uses the constructor parameter because the field
                    // cannot be read before super returns; the mode crosses the bridge as the enum
                    // name.
                    @Override
                    public TextTrackMode getMode() {
                        return TextTrackMode.from(textTrackBridge.getMode());
                    }

                    @Override
                    public void setMode(TextTrackMode mode) {
                        textTrackBridge.setMode(mode.name());
                    }
                }
        );
        this.textTrackBridge = textTrackBridge;
        this.textTrackBridge.setEventsListener(this);
    }

    public static CueList toCueList(List<TextTrackCueBridge> cueList) {
        CueList list = new CueList();
        // Each wrapper registers itself as its bridge's listener when it is created.
        for (TextTrackCueBridge cueBridge: cueList) {
            list.add(new TextTrackCueAdapter(cueBridge));
        }
        return list;
    }

    @Override
    public void onAddCue(TextTrackCueBridge cue) {
        // On a DATERANGE track the bridge must be a DateRangeCueBridge, otherwise the cast throws
        // ClassCastException.
        if (getType() == TextTrackType.DATERANGE)
            addCue(new DateRangeCueAdapter((DateRangeCueBridge) cue));
        else
            addCue(new TextTrackCueAdapter(cue));
    }

    @Override
    public void onChange() {
        change();
    }

    @Override
    public void onCueChange() {
        cueChange();
    }

    @Override
    public void onEnterCue(TextTrackCueBridge cue) {
        // If no cue has this uid, findCue gives null and that null is passed on.
        enterCue(findCue(cue.getUid()));
    }

    @Override
    public void onExitCue(TextTrackCueBridge cue) {
        exitCue(findCue(cue.getUid()));
    }

    @Override
    public void onRemoveCue(TextTrackCueBridge cue) {
        removeCue(findCue(cue.getUid()));
    }

    /**
     * Linear scan of the current cues; returns null when there are no cues or no uid matches.
     */
    public final TextTrackCue findCue(long uid) {
        if (getCues() != null) {
            for (TextTrackCue cue : getCues()) {
                if (uid == cue.getUid()) {
                    return cue;
                }
            }
        }
        return null;
    }
}
