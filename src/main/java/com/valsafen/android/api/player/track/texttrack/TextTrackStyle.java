package com.valsafen.android.api.player.track.texttrack;

/** How text track cues are drawn. */
public interface TextTrackStyle {
}
