/*
 * Owns at most one video and one audio player plus the shared synchronizer clock, and forwards
 * play, pause, seek, rate and surface changes to them. Players are created from their buffer
 * managers. A surface set before the video player exists is kept and handed to it when it is
 * created. Seek first asks the buffer pools where playback can land, then flushes the players,
 * then moves the clock.
 */
package com.valsafen.mediacodec.playerext;

import android.view.Surface;

import com.valsafen.android.internal.drm.DefaultDrmController;
import com.valsafen.android.internal.hesp2.BufferManager;
import com.valsafen.android.internal.hesp2.BufferPool;
import com.valsafen.mediacodec.util.SeekCallBack;

/** Plays a video and an audio buffer together on the synchronizer's clock. */
public class AVPlayer {
    private final AVSynchronizer synchronizer;
    private final DefaultDrmController drmController;
    private VideoPlayer videoPlayer;
    private AudioPlayer audioPlayer;
    private BufferManager videoBuffer;
    private BufferManager audioBuffer;
    private Surface surface;
    /**
     * Mute and volume are only stored here. The playback rate is also pushed to the clock.
     */
    private boolean muted;
    private double volume = 1.0;
    private double playbackRate = 1.0;

    public AVPlayer(AVSynchronizer synchronizer, DefaultDrmController drmController) {
        this.synchronizer = synchronizer;
        this.drmController = drmController;
    }

    /** 0 on success, -1 when there already is a video player. */
    public synchronized int createVideoPlayer(BufferManager bufferManager) {
        // A second call keeps the first player and buffer, and ignores the new buffer manager.
        if (videoPlayer != null) return -1;
        videoBuffer = bufferManager;
        videoPlayer = new VideoPlayer(synchronizer, drmController, bufferManager);
        // Hands over a surface set earlier, so setSurface and createVideoPlayer may be called in
        // either order.
        if (surface != null) videoPlayer.setSurface(surface);
        return 0;
    }

    /** 0 on success, -1 when there already is an audio player. */
    public synchronized int createAudioPlayer(BufferManager bufferManager) {
        if (audioPlayer != null) return -1;
        audioBuffer = bufferManager;
        audioPlayer = new AudioPlayer(synchronizer, bufferManager);
        return 0;
    }

    public synchronized void destroy() {
        if (videoPlayer != null) videoPlayer.release();
        if (audioPlayer != null) audioPlayer.release();
        // The players are released but their fields stay set, so create calls made after destroy
        // still return -1.
        synchronizer.pause();
    }

    public long getCurrentTime() {
        return synchronizer.getCurrentTime();
    }

    public synchronized void play() {
        // The clock starts before the players, so players told to play find it already running.
        synchronizer.play();
        if (videoPlayer != null) videoPlayer.play();
        if (audioPlayer != null) audioPlayer.play();
    }

    public synchronized void pause() {
        // The clock stops first, so players cannot release frames against a clock that keeps
        // advancing.
        synchronizer.pause();
        if (videoPlayer != null) videoPlayer.pause();
        if (audioPlayer != null) audioPlayer.pause();
    }

    /**
     * Moves both buffers' read positions to the time (video to the key frame before it, audio
     * along) and the clock with them. Buffers holding no data yet take the time as it is; a time
     * outside the data they hold fails the seek.
     */
    public synchronized void seek(long timeUs, SeekCallBack callBack, boolean accurate) {
        BufferPool video = videoBuffer == null ? null : videoBuffer.getPool();
        BufferPool audio = audioBuffer == null ? null : audioBuffer.getPool();
        // There is data when either pool reports any buffered position.
        boolean hasData = (video != null && !video.getBufferedPositions().isEmpty())
                || (audio != null && !audio.getBufferedPositions().isEmpty());
        long position = timeUs;
        if (hasData) {
            // Video decides when it has data, and gets audio's pool only if audio has data too.
            // Otherwise audio alone is asked, and hasData guarantees audio is non-null on that
            // branch.
            long found = video != null && !video.getBufferedPositions().isEmpty()
                    ? video.readSample(timeUs, audio != null && !audio.getBufferedPositions().isEmpty() ? audio : null)
                    : audio.readSample(timeUs, null);
            // -1 means the time is not buffered: neither the players nor the clock are touched,
            // and only onSeekError is called.
            if (found == -1) {
                callBack.onSeekError("Seek position " + timeUs + " is not buffered");
                return;
            }
            // An inaccurate seek lands where readSample found a sample: asking for 5_000_000 with
            // a find at 4_000_000 puts the clock at 4_000_000, while an accurate seek keeps
            // 5_000_000.
            if (!accurate) position = found;
        }
        // Players flush their decoders before the clock moves.
        if (videoPlayer != null) videoPlayer.seek();
        if (audioPlayer != null) audioPlayer.seek();
        synchronizer.seekTo(position);
        callBack.onSeekComplete();
    }

    public boolean getMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getPlaybackRate() {
        return playbackRate;
    }

    public void setPlaybackRate(double playbackRate) {
        this.playbackRate = playbackRate;
        // Not synchronized on this player; the clock rebases itself under its own lock.
        synchronizer.setRate(playbackRate);
    }

    public synchronized Surface getSurface() {
        return surface;
    }

    public synchronized void setSurface(Surface surface) {
        this.surface = surface;
        // A null or invalid surface marks the clock's surface as invalid.
        synchronizer.setSurfaceValid(surface != null && surface.isValid());
        if (videoPlayer != null) videoPlayer.setSurface(surface);
    }
}
