/*
 * Keeps an AudioTrackList in step with a track list bridge. The constructor wraps each bridge item
 * from index 0 to getLength() - 1 in a new AudioTrackAdapter and adds its track, then registers
 * for list events. Added bridges are wrapped the same way, while removals and changes look up the
 * existing track by uid.
 */
package com.valsafen.android.internal.trackadapters;

import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.core.player.track.MediaTrackBridge;
import com.valsafen.android.core.player.track.MediaTrackListBridge;
import com.valsafen.android.internal.player.track.mediatrack.AudioMediaTrack;
import com.valsafen.android.internal.mediatrack.AudioTrackList;

public class AudioTrackListAdapter implements MediaTrackListBridge.EventsListener {

  private final MediaTrackListBridge audioTrackListBridge;
  private final AudioTrackList audioTrackList;

  public AudioTrackListAdapter(MediaTrackListBridge audioTrackListBridge, AudioTrackList audioTrackList) {
    this.audioTrackListBridge = audioTrackListBridge;
    this.audioTrackList = audioTrackList;

    for (int i = 0; i < audioTrackListBridge.getLength(); i++) {
      MediaTrackBridge trackBridge = audioTrackListBridge.getItem(i);
      final AudioMediaTrack track = new AudioTrackAdapter(trackBridge).getAudioTrack();
      this.audioTrackList.addTrack(track);
    }

    // Registered after seeding, so callbacks act on a list that already holds every initial track.
    this.audioTrackListBridge.setEventsListener(this);
  }

  public AudioTrackList getAudioTrackList() {
    return audioTrackList;
  }

  @Override
  public void onAddTrack(MediaTrackBridge audioTrackBridge) {
    final AudioMediaTrack audioTrack = new AudioTrackAdapter(audioTrackBridge).getAudioTrack();
    audioTrackList.addTrack(audioTrack);
  }

  /**
   * If no track has the bridge's uid, findTrack yields null and that null is what removeTrack
   * receives.
   */
  @Override
  public void onRemoveTrack(MediaTrackBridge audioTrackBridge) {
    final MediaTrack<AudioQuality> audioTrack = findTrack(audioTrackBridge.getUid());
    audioTrackList.removeTrack(audioTrack);
  }

  @Override
  public void onTrackListChange(MediaTrackBridge audioTrackBridge) {
    final MediaTrack<AudioQuality> audioTrack = findTrack(audioTrackBridge.getUid());
    audioTrackList.trackListChange(audioTrack);
  }

  /**
   * Linear scan of the list by uid; the first match wins and null means no match.
   */
  public final MediaTrack<AudioQuality> findTrack(int uid) {
    for (final MediaTrack<AudioQuality> audioTrack : audioTrackList) {
      if (uid == audioTrack.getUid()) {
        return audioTrack;
      }
    }
    return null;
  }

}
