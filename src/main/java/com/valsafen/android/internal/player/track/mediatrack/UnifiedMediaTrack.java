package com.valsafen.android.internal.player.track.mediatrack;

import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;
import com.valsafen.android.internal.quality.TargetQualityList;
import com.valsafen.android.internal.track.BaseTrack;

import java.util.List;

/**
 * A media track that keeps its qualities, target qualities and active quality locally and hands
 * enablement and target changes to the adapter.
 */
public abstract class UnifiedMediaTrack<Q extends Quality> extends BaseTrack implements MediaTrack<Q> {
    /**
     * Both lists wrap the lists passed to the constructor in TargetQualityList instances that this
     * track owns.
     */
    private final TargetQualityList<Q> qualities;
    private final TargetQualityList<Q> targetQualities;

    private Q activeQuality;
    /**
     * The target quality starts as null; the constructor does not set it, so only setTargetQuality
     * changes it.
     */
    private Q targetQuality;

    private final Adapter<Q> adapter;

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
    public UnifiedMediaTrack(String id,
                             int uid,
                             String label,
                             String language,
                             String kind,
                             List<Q> qualities,
                             List<Q> targetQualities,
                             Q activeQuality,
                             Adapter<Q> adapter) {
        super(id, uid, label, kind, language);
        this.qualities = new TargetQualityList<>(qualities);
        this.targetQualities = new TargetQualityList<>(targetQualities);
        this.activeQuality = activeQuality;
        this.adapter = adapter;
    }

    /**
     * Updates local state only; no event is dispatched here and the adapter is not called.
     */
    public void setActiveQuality(Q quality) {
        activeQuality = quality;
    }

    @Override
    public Q getActiveQuality() {
        return activeQuality;
    }

    @Override
    public QualityList<Q> getQualities() {
        return qualities;
    }

    @Override
    public QualityList<Q> getTargetQualities() {
        return targetQualities;
    }

    @Override
    public Q getTargetQuality() {
        return targetQuality;
    }

    /**
     * Enablement is held entirely by the adapter; this track keeps no copy of it.
     */
    @Override
    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        adapter.setEnabled(enabled);
    }

    @Override
    public void setTargetQualities(List<Q> targetQualities) throws IllegalArgumentException {
        // A null list empties the local target list and passes null to the adapter rather than an
        // empty list.
        if (targetQualities == null) {
            this.targetQualities.clear();
            adapter.setTargetQualities(null);

        } else {
            // The adapter receives the list as held after replace, so the local list and the
            // adapter stay in step.
            this.targetQualities.replace(targetQualities);
            adapter.setTargetQualities(this.targetQualities.asList());
        }
    }

    @Override
    public void setTargetQuality(Q targetQuality) throws IllegalArgumentException {
        // Set locally before the adapter call, so a failure in the adapter still leaves the new
        // target recorded here.
        this.targetQuality = targetQuality;
        adapter.setTargetQuality(targetQuality);
    }

    public interface Adapter<Q extends Quality> {
        boolean isEnabled();

        void setEnabled(boolean isEnabled);

        void setTargetQualities(List<Q> qualities);

        void setTargetQuality(Q quality);
    }
}
