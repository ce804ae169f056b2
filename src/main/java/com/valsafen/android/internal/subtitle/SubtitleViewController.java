/*
 * Subscribes one shared listener to every text track's cue enter, cue exit and change events, plus
 * a list listener that subscribes tracks added later. Any of those events rebuilds the whole
 * subtitle text from the active cues of tracks in SHOWING mode and sets it on the view. destroy
 * removes these subscriptions from the tracks still in the list.
 */
package com.valsafen.android.internal.subtitle;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.player.RootPlayer;
import com.valsafen.android.internal.ui.SubtitleView;

import org.json.JSONObject;

/** Keeps the subtitle view showing the active cues of the player's showing text tracks. */
public class SubtitleViewController {
    private final SubtitleView view;
    private final RootPlayer player;
    /**
     * Kept in fields so that destroy passes removeEventListener the same instances that were
     * added.
     */
    private final EventListener<Event> trackListener = event -> refresh();
    private final EventListener<AddTrackEvent> addTrackListener = event -> listenTo(event.getTrack());

    public SubtitleViewController(SubtitleView view, RootPlayer player) {
        this.view = view;
        this.player = player;
        TextTrackList tracks = player.getTextTracks();
        // Tracks already present are subscribed here; later ones reach listenTo through
        // addTrackListener.
        for (TextTrack track : tracks) {
            listenTo(track);
        }
        tracks.addEventListener(TextTrackListEventTypes.ADDTRACK, addTrackListener);
    }

    private void listenTo(TextTrack track) {
        track.addEventListener(TextTrackEventTypes.ENTERCUE, trackListener);
        track.addEventListener(TextTrackEventTypes.EXITCUE, trackListener);
        track.addEventListener(TextTrackEventTypes.CHANGE, trackListener);
    }

    /**
     * The text is rebuilt from scratch on every event rather than patched, so it always reflects
     * the current active cues of the showing tracks.
     */
    private void refresh() {
        StringBuilder text = new StringBuilder();
        for (TextTrack track : player.getTextTracks()) {
            if (track.getMode() != TextTrackMode.SHOWING) continue;
            for (TextTrackCue cue : track.getActiveCues()) {
                JSONObject content = cue.getContent();
                // Prefers the content key and falls back to text; null content, or neither key
                // present, yields an empty string.
                String line = content == null ? "" : content.optString("content", content.optString("text", ""));
                if (line.isEmpty()) continue;
                // A newline goes only between lines: cues Hello and World give Hello\nWorld, and
                // skipped empty cues leave no blank line.
                if (text.length() > 0) text.append('\n');
                text.append(line);
            }
        }
        // When no showing track has an active cue with text, the text set is empty.
        view.setText(text.toString());
    }

    public void destroy() {
        TextTrackList tracks = player.getTextTracks();
        tracks.removeEventListener(TextTrackListEventTypes.ADDTRACK, addTrackListener);
        for (TextTrack track : tracks) {
            track.removeEventListener(TextTrackEventTypes.ENTERCUE, trackListener);
            track.removeEventListener(TextTrackEventTypes.EXITCUE, trackListener);
            track.removeEventListener(TextTrackEventTypes.CHANGE, trackListener);
        }
    }
}
