/*
 * Wraps one video quality bridge in a VideoQualityImpl and keeps it current: the constructor
 * copies id, uid, name, bandwidth, codecs, size, frame rate and first frame into a new object,
 * then registers as listener.
 */
package com.valsafen.android.internal.trackadapters;

import com.valsafen.android.core.player.track.VideoQualityBridge;
import com.valsafen.android.internal.quality.VideoQualityImpl;

public class VideoQualityBridgeListener implements VideoQualityBridge.EventsListener {

  private final VideoQualityBridge qualityBridge;
  private final VideoQualityImpl videoQuality;

  public VideoQualityBridgeListener(VideoQualityBridge qualityBridge) {
    this.qualityBridge = qualityBridge;
    this.videoQuality = createVideoQuality(qualityBridge);
    this.qualityBridge.setEventsListener(this);
  }

  public VideoQualityImpl getVideoQuality() {
    return videoQuality;
  }

  /**
   * The event's frame rate and first frame go to update on the existing VideoQualityImpl, which
   * callers already hold, rather than into a new object.
   */
  @Override
  public void onUpdateQualityEvent(VideoQualityBridge information) {
    videoQuality.update(information.getFrameRate(), information.getFirstFrame());
  }

  public static VideoQualityImpl createVideoQuality(VideoQualityBridge qualityBridge) {
    return new VideoQualityImpl(
      qualityBridge.getId(),
      qualityBridge.getUid(),
      qualityBridge.getName(),
      qualityBridge.getBandwidth(),
      qualityBridge.getCodecs(),
      qualityBridge.getWidth(),
      qualityBridge.getHeight(),
      qualityBridge.getFrameRate(),
      qualityBridge.getFirstFrame());
  }

}
