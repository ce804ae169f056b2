/*
 * Gathers the whole playback surface behind one interface that dispatches PlayerEvent. Getters
 * hand out the Abr, ads, network, metrics, HespApi and track sub-APIs, and paired getters and
 * setters cover time, rate, volume, source, preload and autoplay. Times are doubles, and buffered,
 * played and seekable spans come back as TimeRanges. Integrations attach and detach through
 * addIntegration and removeIntegration.
 */
package com.valsafen.android.api.player;

import com.valsafen.android.api.Integration;
import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.hesp.HespApi;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.network.Network;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.player.track.texttrack.TextTrackStyle;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;

import java.util.Date;

/** The player of a player view. */
public interface Player extends EventDispatcher<PlayerEvent> {
    void addIntegration(Integration integration);

    void removeIntegration(Integration integration);

    Abr getAbr();

    Ads getAds();

    Network getNetwork();

    Metrics getMetrics();

    HespApi getHespApi();

    /**
     * Audio and video lists share MediaTrackList and differ only in quality type, so width, height
     * and frame rate come only from video qualities.
     */
    MediaTrackList<AudioQuality> getAudioTracks();

    MediaTrackList<VideoQuality> getVideoTracks();

    TextTrackList getTextTracks();

    TextTrackStyle getTextTrackStyle();

    TimeRanges getBuffered();

    TimeRanges getPlayed();

    TimeRanges getSeekable();

    Date getCurrentProgramDateTime();

    void setCurrentProgramDateTime(Date date);

    double getCurrentTime();

    void setCurrentTime(double currentTime);

    double getDuration();

    double getPlaybackRate();

    void setPlaybackRate(double rate);

    String getError();

    PreloadType getPreload();

    void setPreload(PreloadType preload);

    /**
     * ReadyState codes rise from 0 to 4, so getType() numbers can be compared to see which HAVE_
     * level has been reached.
     */
    ReadyState getReadyState();

    boolean isAutoplay();

    void setAutoplay(boolean autoplay);

    boolean isEnded();

    boolean isPaused();

    boolean isSeeking();

    SourceDescription getSource();

    /**
     * A full SourceDescription goes in here; setSrc takes a plain string instead.
     */
    void setSource(SourceDescription source);

    String getSrc();

    void setSrc(String src);

    int getVideoHeight();

    int getVideoWidth();

    double getVolume();

    void setVolume(double volume);

    boolean isMuted();

    void setMuted(boolean muted);

    void pause();

    void play();

    void stop();

    void setAspectRatio(AspectRatio aspectRatio);

    void setRenderingTarget(RenderingTarget renderingTarget);
}
