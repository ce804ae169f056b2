/*
 * Base for text track sources; its static counters for track ids, track uids and cue uids are
 * shared by every subclass instance.
 */
package com.valsafen.android.internal.sideloadtexttrack;

import com.valsafen.android.internal.player.track.texttrack.UnifiedTextTrack;

public abstract class TextTrackSource {
  protected static int trackUid = 9999;
  protected static int trackId = 0;
  protected static long cueUid = 0;

  public abstract UnifiedTextTrack getTextTrack();

  public abstract void destroy();
}
