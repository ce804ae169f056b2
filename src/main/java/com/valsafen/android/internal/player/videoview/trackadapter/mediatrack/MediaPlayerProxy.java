package com.valsafen.android.internal.player.videoview.trackadapter.mediatrack;

/** The track selection of an android.media.MediaPlayer. */
public interface MediaPlayerProxy {
    int getSelectedTrack(int trackType);

    void selectTrack(int index);
}
