/*
 * Two-way link between one media track bridge and the VideoMediaTrack handed to callers.
 * Construction builds the track from the bridge, wrapping every quality bridge in a
 * VideoQualityImpl and picking the active and target ones by uid, then listens to the bridge.
 * Bridge callbacks are mapped by uid to the track's own quality objects, and calls from the track
 * are mapped by uid back to quality bridges.
 */
package com.valsafen.android.internal.trackadapters;

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.core.player.track.MediaTrackBridge;
import com.valsafen.android.core.player.track.QualityBridge;
import com.valsafen.android.core.player.track.VideoQualityBridge;
import com.valsafen.android.internal.player.track.mediatrack.UnifiedMediaTrack;
import com.valsafen.android.internal.player.track.mediatrack.VideoMediaTrack;
import com.valsafen.android.internal.quality.VideoQualityImpl;
import com.valsafen.android.internal.quality.TargetQualityList;

import java.util.ArrayList;
import java.util.List;

public class VideoTrackAdapter implements MediaTrackBridge.EventsListener, UnifiedMediaTrack.Adapter<VideoQuality> {

    private final MediaTrackBridge mediaTrackBridge;
    private final VideoMediaTrack videoTrack;

    /**
     * createVideoTrack runs before the listener is set, so videoTrack is assigned before any
     * bridge callback can reach findVideoQuality.
     */
    public VideoTrackAdapter(MediaTrackBridge mediaTrackBridge) {
        this.mediaTrackBridge = mediaTrackBridge;
        this.videoTrack = createVideoTrack(mediaTrackBridge);
        this.mediaTrackBridge.setEventsListener(this);
    }

    public VideoMediaTrack getVideoTrack() {
        return videoTrack;
    }

    private QualityBridge findQualityBridge(int uid) {
        if (mediaTrackBridge.getQualities() != null) {
            for (QualityBridge quality : mediaTrackBridge.getQualities()) {
                if (uid == quality.getUid()) {
                    return quality;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        return mediaTrackBridge.getEnabled();
    }

    /**
     * Maps the bridge quality by uid to the track's own VideoQuality instance; null is passed on
     * if none matches.
     */
    @Override
    public void onActiveQualityChange(QualityBridge quality) {
        videoTrack.activeQualityChanged(findVideoQuality(quality.getUid()));
    }

    /**
     * Keeps the bridge's order: target bridges with uids 5 then 2 give the track's qualities 5
     * then 2, wrapped in a TargetQualityList.
     */
    @Override
    public void onTargetQualityChange(List<QualityBridge> targetQualities) {
        List<VideoQuality> qualities = new ArrayList<>();
        for (QualityBridge quality : targetQualities) {
            qualities.add(findVideoQuality(quality.getUid()));
        }
        videoTrack.targetQualityChanged(new TargetQualityList<>(qualities));
    }

    @Override
    public void onQualityUnavailable(QualityBridge quality) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        mediaTrackBridge.setEnabled(enabled);
    }

    /**
     * A null list clears the target on the bridge, while an empty list is sent as an empty target
     * list; each entry is mapped to its bridge by uid.
     */
    @Override
    public void setTargetQualities(List<VideoQuality> qualities) {
        if (qualities == null) {
            mediaTrackBridge.clearTargetQuality();
        } else {
            List<QualityBridge> qualityBridges = new ArrayList<>();
            for (VideoQuality quality : qualities) {
                qualityBridges.add(findQualityBridge(quality.getUid()));
            }
            mediaTrackBridge.setTargetQualities(qualityBridges);
        }
    }

    @Override
    public void setTargetQuality(VideoQuality quality) {
        if (quality == null) {
            mediaTrackBridge.clearTargetQuality();
        } else {
            QualityBridge qualityBridge = findQualityBridge(quality.getUid());
            mediaTrackBridge.setTargetQuality(qualityBridge);
        }
    }

    /**
     * Called from the constructor; getTargetQuality and getQualities are iterated without a null
     * check, so the bridge must supply both lists here.
     */
    public final VideoMediaTrack createVideoTrack(MediaTrackBridge mediaTrackBridge) {
        List<VideoQuality> allQualities = new ArrayList<>();
        List<VideoQuality> targetQualities = new ArrayList<>();

        // Target uids are collected first so each wrapped quality can be tested for membership in
        // a single pass over all qualities.
        List<Integer> targetQualityIds = new ArrayList<>();
        for (QualityBridge qualityBridge : mediaTrackBridge.getTargetQuality()) {
            targetQualityIds.add(qualityBridge.getUid());
        }

        VideoQualityImpl activeVideoQuality = null;
        QualityBridge activeQuality = mediaTrackBridge.getActiveQuality();
        // Each quality bridge must be a VideoQualityBridge or the cast throws. Targets follow the
        // order of getQualities: qualities 1, 2, 3 with targets 3, 1 give 1, 3. With no active
        // quality or no uid match, the active one stays null.
        for (QualityBridge qualityBridge : mediaTrackBridge.getQualities()) {
            VideoQualityImpl videoQuality = new VideoQualityBridgeListener((VideoQualityBridge) qualityBridge).getVideoQuality();
            allQualities.add(videoQuality);
            if (activeQuality != null && activeQuality.getUid() == videoQuality.getUid()) {
                activeVideoQuality = videoQuality;
            }
            if (targetQualityIds.contains(videoQuality.getUid())) {
                targetQualities.add(videoQuality);
            }
        }

        // Passing this as the track's Adapter routes enable and target calls on the track back to
        // this bridge.
        return new VideoMediaTrack(
            mediaTrackBridge.getId(),
            mediaTrackBridge.getUid(),
            mediaTrackBridge.getLabel(),
            mediaTrackBridge.getLanguage(),
            mediaTrackBridge.getKind(),
            allQualities,
            targetQualities,
            activeVideoQuality,
            this);
    }

    public final VideoQuality findVideoQuality(int uid) {
        if (videoTrack.getQualities() != null) {
            for (VideoQuality quality : videoTrack.getQualities()) {
                if (uid == quality.getUid()) {
                    return quality;
                }
            }
        }
        return null;
    }

}
