/*
 * Adds nothing to Quality; it types audio tracks as MediaTrack<AudioQuality>.
 */
package com.valsafen.android.api.player.track.mediatrack.quality;

public interface AudioQuality extends Quality {
}
