/*
 * Keeps a VideoTrackList in step with a track list bridge. The constructor wraps each bridge item
 * from index 0 to getLength() - 1 in a new VideoTrackAdapter and adds its track, then registers
 * for list events. Added bridges are wrapped the same way, while removals and changes look up the
 * existing track by uid.
 */
package com.valsafen.android.internal.trackadapters;

import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.core.player.track.MediaTrackBridge;
import com.valsafen.android.core.player.track.MediaTrackListBridge;
import com.valsafen.android.internal.player.track.mediatrack.VideoMediaTrack;
import com.valsafen.android.internal.mediatrack.VideoTrackList;

public class VideoTrackListAdapter implements MediaTrackListBridge.EventsListener {

  private final MediaTrackListBridge videoTrackListBridge;
  private final VideoTrackList videoTrackList;

  public VideoTrackListAdapter(MediaTrackListBridge videoTrackListBridge, VideoTrackList videoTrackList) {
    this.videoTrackListBridge = videoTrackListBridge;
    this.videoTrackList = videoTrackList;

    for (int i = 0; i < videoTrackListBridge.getLength(); i++) {
      MediaTrackBridge trackBridge = videoTrackListBridge.getItem(i);
      final VideoMediaTrack track = new VideoTrackAdapter(trackBridge).getVideoTrack();
      this.videoTrackList.addTrack(track);
    }

    // Registered after seeding, so callbacks act on a list that already holds every initial track.
    this.videoTrackListBridge.setEventsListener(this);
  }

  public VideoTrackList getVideoTrackList() {
    return videoTrackList;
  }

  @Override
  public void onAddTrack(MediaTrackBridge videoTrackBridge) {
    final VideoMediaTrack videoTrack = new VideoTrackAdapter(videoTrackBridge).getVideoTrack();
    videoTrackList.addTrack(videoTrack);
  }

  /**
   * If no track has the bridge's uid, findTrack yields null and that null is what removeTrack
   * receives.
   */
  @Override
  public void onRemoveTrack(MediaTrackBridge videoTrackBridge) {
    final MediaTrack<VideoQuality> videoTrack = findTrack(videoTrackBridge.getUid());
    videoTrackList.removeTrack(videoTrack);
  }

  @Override
  public void onTrackListChange(MediaTrackBridge videoTrackBridge) {
    final MediaTrack<VideoQuality> videoTrack = findTrack(videoTrackBridge.getUid());
    videoTrackList.trackListChange(videoTrack);
  }

  /**
   * Linear scan of the list by uid; the first match wins and null means no match.
   */
  public final MediaTrack<VideoQuality> findTrack(int uid) {
    for (final MediaTrack<VideoQuality> videoTrack : videoTrackList) {
      if (uid == videoTrack.getUid()) {
        return videoTrack;
      }
    }
    return null;
  }

}
