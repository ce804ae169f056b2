package com.valsafen.android.internal.player.track.mediatrack;

import com.valsafen.android.api.event.track.mediatrack.video.VideoTrackEventTypes;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.quality.TargetQualityList;
import com.valsafen.android.internal.event.video.ActiveQualityChangedEventImpl;
import com.valsafen.android.internal.event.video.TargetQualityChangedEventImpl;

import java.util.Date;
import java.util.List;

/**
 * A video media track that also dispatches video quality events when the active or target quality
 * changes.
 */
public class VideoMediaTrack extends UnifiedMediaTrack<VideoQuality> {
    /**
     * @param id             The id that identifies the track.
     * @param uid            The unique id of this track
     * @param label          The label of this track.
     * @param kind           The kind of this track.
     * @param language       The language of this track
     * @param qualities      The available media track qualities.
     * @param targetQualities Set of target media track qualities.
     * @param activeQuality  The current active quality.
     * @param adapter       Handles isEnabled, setEnabled, setTargetQualities and setTargetQuality.
     */
    public VideoMediaTrack(String id, int uid,
                           String label,
                           String language,
                           String kind,
                           List<VideoQuality> qualities,
                           List<VideoQuality> targetQualities,
                           VideoQuality activeQuality,
                           Adapter<VideoQuality> adapter) {
        super(id, uid, label, kind, language, qualities, targetQualities, activeQuality, adapter);
    }

    /**
     * The active quality is stored before the event is dispatched, so listeners that read
     * getActiveQuality see the new quality.
     */
    public void activeQualityChanged(VideoQuality quality) {
        super.setActiveQuality(quality);
        dispatchEvent(new ActiveQualityChangedEventImpl(VideoTrackEventTypes.ACTIVEQUALITYCHANGEDEVENT,
                new Date(), quality));
    }

    /**
     * Only dispatches the event; the track's own target lists are not updated from videoQualities.
     */
    public void targetQualityChanged(TargetQualityList<VideoQuality> videoQualities) {
        dispatchEvent(new TargetQualityChangedEventImpl(VideoTrackEventTypes.TARGETQUALITYCHANGEDEVENT,
                new Date(), videoQualities));
    }


}
