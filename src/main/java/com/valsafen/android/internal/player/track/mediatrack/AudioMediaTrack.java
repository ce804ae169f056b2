package com.valsafen.android.internal.player.track.mediatrack;

import com.valsafen.android.api.event.track.mediatrack.audio.AudioTrackEventTypes;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.video.ActiveQualityChangedEventImpl;
import com.valsafen.android.internal.event.video.TargetQualityChangedEventImpl;
import com.valsafen.android.internal.quality.TargetQualityList;

import java.util.Date;
import java.util.List;

/**
 * An audio media track that also dispatches audio quality events when the active or target quality
 * changes.
 */
public class AudioMediaTrack extends UnifiedMediaTrack<AudioQuality> {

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
    public AudioMediaTrack(String id, int uid,
                           String label,
                           String language,
                           String kind,
                           List<AudioQuality> qualities,
                           List<AudioQuality> targetQualities,
                           AudioQuality activeQuality,
                           Adapter<AudioQuality> adapter) {
        super(id, uid, label, kind, language, qualities, targetQualities, activeQuality, adapter);
    }

    /**
     * The active quality is stored before the event is dispatched, so listeners that read
     * getActiveQuality see the new quality.
     */
    public void activeQualityChanged(AudioQuality quality) {
        setActiveQuality(quality);
        dispatchEvent(new ActiveQualityChangedEventImpl(AudioTrackEventTypes.ACTIVEQUALITYCHANGEDEVENT, new Date(), quality));
    }

    /**
     * Only dispatches the event; the track's own target lists are not updated from audioQualities.
     */
    public void targetQualityChanged(TargetQualityList<AudioQuality> audioQualities) {
        dispatchEvent(new TargetQualityChangedEventImpl(AudioTrackEventTypes.TARGETQUALITYCHANGEDEVENT, new Date(), audioQualities));
    }


}
