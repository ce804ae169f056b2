/*
 * Presents one MediaPlayer video track as a UnifiedMediaTrack adapter, built the same way as the
 * audio one. The constructor makes a VideoMediaTrack linked back to this adapter, and enable state
 * goes through the proxy's video track selection. Quality targets are accepted but ignored.
 */
package com.valsafen.android.internal.mediatrack.adapter;

import android.media.MediaPlayer;

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.player.track.mediatrack.UnifiedMediaTrack;
import com.valsafen.android.internal.player.track.mediatrack.VideoMediaTrack;
import com.valsafen.android.internal.player.videoview.trackadapter.mediatrack.MediaPlayerProxy;

import java.util.Collections;
import java.util.List;

public class VideoTrackAdapter implements UnifiedMediaTrack.Adapter<VideoQuality> {

    private static final String TAG = "VideoTrackAdapter";
    /**
     * Counts independently of the audio adapter's counter, so the first audio track and the first
     * video track both get the id "0".
     */
    private static int trackId = 0;

    private final VideoMediaTrack videoTrack;
    private final MediaPlayerProxy mediaPlayer;

    public VideoTrackAdapter(MediaPlayerProxy mediaPlayer, int index, MediaPlayer.TrackInfo trackInfo) {
        this.mediaPlayer = mediaPlayer;
        // Uses the counter value before the increment: the first adapter gets 0 and the next gets
        // 1.
        this.videoTrack = createTrack(trackId++, index, trackInfo);
    }

    public final VideoMediaTrack createTrack(int trackId, int index, MediaPlayer.TrackInfo trackInfo) {
        // The language is passed twice; the remaining arguments are empty placeholders and null,
        // with this last.
        return new VideoMediaTrack(
                String.valueOf(trackId),
                index,
                trackInfo.getLanguage(),
                trackInfo.getLanguage(),
                "",
                Collections.emptyList(),
                Collections.emptyList(),
                null,
                this);
    }

    public VideoMediaTrack getVideoTrack() {
        return videoTrack;
    }

    @Override
    public boolean isEnabled() {
        // Compares this track's uid against the index the proxy reports for the selected video
        // track.
        return videoTrack.getUid() == mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only true triggers a selection; false leaves the current video track in place.
        if (enabled) {
            mediaPlayer.selectTrack(videoTrack.getUid());
        }
    }

    @Override
    public void setTargetQuality(VideoQuality videoQuality) {
        // not supported
    }

    @Override
    public void setTargetQualities(List<VideoQuality> videoQualities) {
        // not supported
    }
}
