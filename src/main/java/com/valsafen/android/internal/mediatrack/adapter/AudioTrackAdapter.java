/*
 * Presents one MediaPlayer audio track as a UnifiedMediaTrack adapter. The constructor builds an
 * AudioMediaTrack that refers back to this adapter. Enabling goes through the MediaPlayerProxy's
 * audio track selection, and the quality setters accept input but change nothing.
 */
package com.valsafen.android.internal.mediatrack.adapter;

import android.media.MediaPlayer;

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.player.track.mediatrack.AudioMediaTrack;
import com.valsafen.android.internal.player.track.mediatrack.UnifiedMediaTrack;
import com.valsafen.android.internal.player.videoview.trackadapter.mediatrack.MediaPlayerProxy;

import java.util.Collections;
import java.util.List;

public class AudioTrackAdapter implements UnifiedMediaTrack.Adapter<AudioQuality> {

    private static final String TAG = "AudioTrackAdapter";

    /**
     * Shared by every instance and raised once per construction, never reset, so ids keep
     * increasing across players within the process.
     */
    private static int trackId = 0;
    private final AudioMediaTrack audioTrack;
    private final MediaPlayerProxy mediaPlayer;

    public AudioTrackAdapter(MediaPlayerProxy mediaPlayer, int index, MediaPlayer.TrackInfo trackInfo) {
        this.mediaPlayer = mediaPlayer;
        // createTrack runs before audioTrack is assigned and receives this, so the new track holds
        // the adapter while the constructor is still running.
        this.audioTrack = createTrack(trackId++, index, trackInfo);
    }

    public final AudioMediaTrack createTrack(int trackId, int index, MediaPlayer.TrackInfo trackInfo) {
        // The track language fills two arguments. The string, the two lists and the reference
        // before this are left empty or null.
        return new AudioMediaTrack(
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

    public AudioMediaTrack getAudioTrack() {
        return this.audioTrack;
    }

    @Override
    public boolean isEnabled() {
        // True only when the proxy's selected audio index equals this track's uid.
        return audioTrack.getUid() == mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passing false is ignored, so this adapter can select its track but never deselect it.
        if (enabled) {
            mediaPlayer.selectTrack(audioTrack.getUid());
        }
    }

    @Override
    public void setTargetQuality(AudioQuality audioQuality) {
        // not supported
    }

    @Override
    public void setTargetQualities(List<AudioQuality> audioQualities) {
        // not supported
    }

}
