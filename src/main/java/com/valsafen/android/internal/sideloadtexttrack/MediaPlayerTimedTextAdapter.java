/*
 * Wraps one MediaPlayer text or metadata track as a UnifiedTextTrack and feeds the player's
 * timed-text callbacks into that track's cue lists. The constructor builds the track once and
 * registers the adapter as the player's timed-text listener if this track is currently selected.
 * getMode reads the player's selection on each call, and each callback either starts a new cue or
 * ends all active ones. Track ids come from the static counter in TextTrackSource.
 */
package com.valsafen.android.internal.sideloadtexttrack;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.TimedText;

import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.cue.CueList;
import com.valsafen.android.internal.player.track.texttrack.UnifiedTextTrack;
import com.valsafen.android.internal.cue.TextTrackCueImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayerTimedTextAdapter extends TextTrackSource implements MediaPlayer.OnTimedTextListener, UnifiedTextTrack.Adapter {
  private final MediaPlayer mediaPlayer;
  private final UnifiedTextTrack textTrack;
  private int cueId=0;

  public MediaPlayerTimedTextAdapter(MediaPlayer player, int track, MediaPlayer.TrackInfo trackInfo) {
    // Must be assigned before createTrack runs, because createTrack queries this player for the
    // selected tracks.
    this.mediaPlayer = player;
    this.textTrack = createTrack(trackId++, track, trackInfo);
  }

  /**
   * The kind is "subtitles" for subtitle and timed-text tracks, "metadata" for metadata tracks and
   * null for any other type. The MIME type maps to WebVTT, CEA-608 or SRT, anything else to NONE,
   * and a missing forced-subtitle key counts as not forced.
   */
  public final UnifiedTextTrack createTrack(int trackIndex, int track, MediaPlayer.TrackInfo trackInfo) {
    TextTrackMode textTrackMode = TextTrackMode.DISABLED;
    TextTrackType textTrackType = TextTrackType.NONE;
    String kind = null;
    switch (trackInfo.getTrackType()) {
      case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
        if (track == mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE)) {
          mediaPlayer.setOnTimedTextListener(this);
        }
        kind = "subtitles";
        break;
      case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
        if (track == mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)) {
          mediaPlayer.setOnTimedTextListener(this);
        }
        kind = "subtitles";
        break;
      case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_METADATA:
        if (track == mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_METADATA)) {
          mediaPlayer.setOnTimedTextListener(this);
        }
        kind = "metadata";
    }
    boolean isForced = trackInfo.getFormat().containsKey(MediaFormat.KEY_IS_FORCED_SUBTITLE) ? trackInfo.getFormat().getInteger(MediaFormat.KEY_IS_FORCED_SUBTITLE) != 0 : false;
    String mime = trackInfo.getFormat().getString(MediaFormat.KEY_MIME);
    if (mime != null) {
      switch (mime) {
        case "text/vtt":
          textTrackType = TextTrackType.WEBVTT;
          break;
        case "text/cea-608":
          textTrackType = TextTrackType.CEA608;
          break;
        case MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP:
          textTrackType = TextTrackType.SRT;
          break;
        default:
          textTrackType = TextTrackType.NONE;
      }
    }

    return new UnifiedTextTrack(String.valueOf(trackIndex), track, trackInfo.getLanguage(), trackInfo.getLanguage(), kind, null, TextTrackReadyState.LOADED, textTrackType, new CueList(), new CueList(), null, isForced, this);
  }

  @Override
  public UnifiedTextTrack getTextTrack() {
    return textTrack;
  }

  @Override
  public TextTrackMode getMode() {
    // Compares the track's uid with the player's selected index for each type: a selected metadata
    // track is HIDDEN, a selected subtitle or timed-text track is SHOWING, and anything else is
    // DISABLED.
    if (textTrack.getUid() == mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_METADATA)) {
      return TextTrackMode.HIDDEN;
    } else if (textTrack.getUid() == mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) ||
            textTrack.getUid() == mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)) {
      return TextTrackMode.SHOWING;
    } else {
      return TextTrackMode.DISABLED;
    }
  }

  @Override
  public void setMode(TextTrackMode mode) {
    // Only hooks up the listener; DISABLED changes nothing, and the player's track selection is
    // never touched here.
    if (mode != TextTrackMode.DISABLED) {
      mediaPlayer.setOnTimedTextListener(this);
    }
  }

  @Override
  public void onTimedText(MediaPlayer mp, TimedText text) {
    CueList activeCues = (CueList)textTrack.getActiveCues();
    CueList allCues = (CueList)textTrack.getCues();
    // A null text ends the current display: every active cue is exited and the active list
    // emptied, while the full cue list keeps them.
    if (text == null || text.getText() == null) {
      for (TextTrackCue cue : activeCues) {
        ((TextTrackCueImpl) cue).exit();
      }
      activeCues.clear();
    } else {
      // A new cue joins both lists and enters at once; earlier active cues stay active until the
      // next null text.
      TextTrackCueImpl cue = createCue(text);
      allCues.add(cue);
      activeCues.add(cue);
      cue.enter();
    }
  }

  public final TextTrackCueImpl createCue(TimedText text) {
    JSONObject content;
    try {
      content = new JSONObject();
      content.put("text", text.getText());
    } catch (JSONException ex) {
      content = null;
    }
    // Ids count per adapter, while uids come from the counter shared by all sources. The start is
    // the playback position in seconds, so 12345 ms gives 12.345, and the fourth argument is
    // passed as 0.
    return new TextTrackCueImpl(String.valueOf(cueId++), cueUid++, (double)mediaPlayer.getCurrentPosition() / 1000, 0, content);
  }

  @Override
  public void destroy() {

  }
}
