/*
 * Wraps one audio quality bridge in an AudioQualityImpl and keeps it in step: the constructor
 * copies the bridge's id, uid, name, bandwidth, codecs and sampling-rate range into a new object,
 * then listens so later update events reach that same object.
 */
package com.valsafen.android.internal.trackadapters;

import com.valsafen.android.core.player.track.AudioQualityBridge;
import com.valsafen.android.internal.quality.AudioQualityImpl;

public class AudioQualityBridgeListener implements AudioQualityBridge.EventsListener {

  private final AudioQualityBridge qualityBridge;
  private final AudioQualityImpl audioQuality;

  public AudioQualityBridgeListener(AudioQualityBridge qualityBridge) {
    this.qualityBridge = qualityBridge;
    this.audioQuality = createAudioQuality(qualityBridge);
    // Registered only after audioQuality is built, so an update callback never finds the field
    // unset.
    this.qualityBridge.setEventsListener(this);
  }

  public AudioQualityImpl getAudioQuality() {
    return audioQuality;
  }

  @Override
  public void onUpdateQualityEvent(AudioQualityBridge information) {
    audioQuality.update();
  }

  public static AudioQualityImpl createAudioQuality(AudioQualityBridge qualityBridge) {
    return new AudioQualityImpl(
      qualityBridge.getId(),
      qualityBridge.getUid(),
      qualityBridge.getName(),
      qualityBridge.getBandwidth(),
      qualityBridge.getCodecs(),
      qualityBridge.getMinAudioSamplingRate(),
      qualityBridge.getMaxAudioSamplingRate());
  }

}
