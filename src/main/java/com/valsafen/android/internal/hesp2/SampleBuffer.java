package com.valsafen.android.internal.hesp2;

import com.valsafen.android.internal.hesp.TimeUtils;
import com.valsafen.android.internal.mediaformat.TrackFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Time-ordered sample store with a read cursor (currentIndex) and a list of gaps between
 * non-contiguous runs. Time values are in microseconds, going by the _US constants.
 */
public class SampleBuffer implements BufferControl {

    public SampleBuffer(RendererType mediaType) {
        this.mediaType = mediaType;
        reset();
    }

    private void reset() {
        currentIndex = 0;
        endTime = -1;
        startTime = -1;
        playbackPosition = -1;
        samples = new ArrayList<>();
        gaps = new ArrayList<>();
        totalSize = 0;
    }

    public void clear() {
        reset();
    }

    public final boolean isContiguous(Sample sample) {
        if (!hasSamples()) {
            return true;
        }

        /*
         * Find out if this sample is contiguous to the last,
         * within the discontinuity tolerance.
         */
        long time = sample.getTime();
        // Compares against endTime, the end of the last sample. For example, with endTime
        // 1,000,000 a sample at 1,080,000 is within DISCONTINUITY_US (100,000) and counts as
        // contiguous; one starting more than DEFAULT_TOLERANCE_US before endTime overlaps the
        // buffered samples and does not.
        return time >= endTime - DEFAULT_TOLERANCE_US && TimeUtils.isWithinTolerance(time, endTime, DISCONTINUITY_US);
    }

    public synchronized int addSample2(Sample sample) {
        return addSample(sample);
    }

    @Override
    public synchronized void clean() {
        clear();
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public void destroy() {
        clean();
    }

    @Override
    public synchronized Sample pollSample() {
        return advanceSample();
    }

    public long getBufferedDuration() {
        if (samples.isEmpty()) {
            return 0;
        }

        // Subtract the time we were at
        long startRef = (playbackPosition != -1) ? playbackPosition : 0;
        return endTime - startRef;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the current unread sample and advances the read pointer past it.
     *
     * @return the sample, or null if none available.
     */
    public Sample advanceSample() {
        if (hasUnreadSamples()) {
            Sample currentSample = samples.get(currentIndex);

            // playbackPosition becomes the end of the returned sample, not its start.
            playbackPosition = currentSample.getTime() + currentSample.getDuration();

            // Skip the current sample
            ++currentIndex;

            return currentSample;
        }

        return null;
    }

    public int getSampleCount() { return samples.size(); }

    public long getStartTime() {
        return startTime;
    }

    public boolean hasSamples() {
        return samples.size() > 0;
    }

    public final boolean hasUnreadSamples() {
        return (currentIndex < samples.size());
    }

    public final boolean isEmpty() {
        return samples.isEmpty();
    }

    public void addEndOfStreamMarker() {
        // The end-of-stream marker is timed at the current endTime and does not change totalSize
        // or endTime.
        samples.add(new EosSample(endTime));
    }

    public final void removeLastSample() {
        if (samples.isEmpty()) {
            return;
        }

        // Remove from end
        Sample lastSample = samples.remove(samples.size() - 1);
        totalSize -= lastSample.getSize();

        // Check if completely empty now
        if (samples.isEmpty()) {
            reset();
            return;
        }

        // Update endTime pointer to new end
        Sample newLast = samples.get(samples.size() - 1);

        // If there's a gap that ends at the removed sample, remove it
        if (!gaps.isEmpty()) {
            Gap lastGap = gaps.get(gaps.size() - 1);
            // The removed sample was the one after the last gap, whose start matches the new last
            // sample. That gap no longer has a right side, so it is dropped.
            if (lastGap.gapStart == newLast.getTime()) {
                gaps.remove(gaps.size() - 1);
            }
        }

        endTime = newLast.getTime() + newLast.getDuration();
    }

    public final void removeFirstSample() {
        if (samples.isEmpty()) {
            return;
        }

        // Drop the gap that starts at the first sample
        if (!gaps.isEmpty()) {
            Gap firstGap = gaps.get(0);
            // A gap whose left sample is the first sample is removed along with that sample.
            if (firstGap.gapStart == startTime) {
                gaps.remove(0);
            }
        }

        // Remove from beginning
        Sample removed = samples.remove(0);
        totalSize -= removed.getSize();

        // Check if completely empty now
        if (samples.isEmpty()) {
            reset();
            return;
        }

        // Update startTime pointer to new start
        Sample newFirst = samples.get(0);
        startTime = newFirst.getTime();
    }

    public void skipSample() {
        removeFirstSample();
        // Keeps currentIndex pointing at the same unread sample after the front shift, never going
        // below 0.
        if (currentIndex > 0) {
           --currentIndex;
        }
    }

    /*
     * Finds the next keyframe by searching iteratively
     * starting after the first sample.
     */
    public final int findNextSyncIndex() {
        // Starts at index 1 so that the first sample, usually the current keyframe, is never
        // chosen.
        for (int i = 1; i < samples.size(); i++) {
            Sample next = samples.get(i);
            if (next.isSync()) {
                return i;
            }
        }

        return -1;
    }

    public synchronized void markEndOfStream() {
        addEndOfStreamMarker();
    }

    public final void removeFirstN(int count) {
        for (int i = 0; i < count; i++) {
            removeFirstSample();
        }
    }

    /**
     * Discards the samples overlapping [seekStart, seekEnd],
     * either from the front or from the back of the buffer.
     */
    public void discardRange(long seekStart, long seekEnd) {
        // Empty buffer -> nothing to do
        if (isEmpty()) {
            return;
        }

        // Invalid range -> nothing to do
        if (seekStart > seekEnd) {
            return;
        }

        // If the buffer's overall range does not overlap [seekStart, seekEnd], no-op
        if (seekStart > endTime || seekEnd < startTime) {
            return;
        }

        // The range covers the whole buffer
        if (seekStart <= startTime && seekEnd >= endTime) {
            reset();
            return;
        }

        // If seekStart is <= startTime, discard from the beginning to seekEnd.
        if (seekStart <= startTime && seekEnd <= playbackPosition) {
            // Removal from the front only goes as far as the played position, so unread samples
            // stay in the buffer.
            while (hasSamples() && currentIndex >= 0
                    && startTime < seekEnd
                    && startTime <= playbackPosition) {
                skipSample();
            }
        } else {
            // Otherwise discard the tail
            while (hasSamples()
                    && endTime < seekEnd
                    && currentIndex < getSampleCount()
                    && seekStart <= endTime) {
                removeLastSample();
            }
        }

        // After removing the samples, check if anything is left
        if (isEmpty()) {
            // If nothing remains, just reset the entire buffer.
            reset();
        }
    }

    /**
     * Finds the index of the closest sample to targetTime using a binary search,
     * then compares that nearest sample to its neighbor before returning.
     *
     * @param targetTime The timestamp to search for.
     * @return The index of the sample closest to targetTime.
     *
     */
    public final int findClosestIndex(long targetTime) {
        int low = 0;
        int high = samples.size() - 1;

        // Binary search to find the closest sample index
        while ((high - low) >= 2) {
            // middle is the offset from low. For low 0 and high 9 it is 4, so index 4 is probed.
            int middle = (high - low) / 2;
            Sample mid = samples.get(low + middle);
            long end  = mid.getTime() + (mid.getDuration() / 2);

            if (end <= targetTime) {
                low += middle;
            } else {
                high -= middle;
            }
        }

        if (low == high) return low;

        long timeLow = samples.get(low).getTime();
        long timeHigh = samples.get(high).getTime();
        // On a tie the earlier sample is returned.
        return (targetTime - timeLow <= timeHigh - targetTime) ? low : high;
    }

    /**
     * Precondition: the buffer is not empty. The new gap runs from the current last sample to the
     * new sample.
     */
    public final void appendToEnd(Sample sample) {
        Gap gap = new Gap();
        gap.gapStart = samples.get(samples.size() - 1).getTime();
        gap.gapDuration = samples.get(samples.size() - 1).getDuration();
        gap.gapEnd = sample.getTime();

        samples.add(sample);

        endTime = sample.getTime() + sample.getDuration();
        totalSize += sample.getSize();
        gaps.add(gap);
    }

    public final void prependSample(Sample sample) {
        Gap gap = new Gap();
        gap.gapStart = sample.getTime();
        gap.gapDuration = sample.getDuration();
        gap.gapEnd = samples.get(0).getTime();

        samples.add(0, sample);

        startTime = sample.getTime();
        // If nothing has been read yet, playback restarts at the new first sample; otherwise the
        // cursor moves right by one to stay on the same unread sample.
        if (currentIndex <= 0) {
            playbackPosition = sample.getTime();
        } else {
            // Shift current pointer
            ++currentIndex;
        }

        totalSize += sample.getSize();

        gaps.add(0, gap);
    }

    /**
     * The closest sample is swapped out without updating totalSize, endTime or gaps. The return
     * value is always 0.
     */
    public final int replaceSample(Sample sample) {
        // New sample -> Replace
        int replaceIndex = findClosestIndex(sample.getTime());
        samples.remove(replaceIndex);
        samples.add(replaceIndex, sample);
        return 0;
    }

    public final boolean hasGapAt(Sample newSample) {
        for (Gap gap : gaps) {
            if (newSample.getTime() == gap.gapStart) {
                return true;
            }
        }

        return false;
    }

    public final void addInitialSample(Sample sample) {
        totalSize += sample.getSize();
        // Used for both the first sample and contiguous appends, so it moves endTime but sets
        // startTime only when the buffer was empty.
        endTime = sample.getTime() + sample.getDuration();

        if (samples.isEmpty()) {
            playbackPosition = startTime = sample.getTime();
        }

        samples.add(sample);
    }

    public boolean fillBuffer(long targetSampleSize) {
        long startSize = totalSize;

        // Removes whole keyframe runs from the front until at least targetSampleSize bytes are
        // freed, but only runs that have already been read.
        while (startSize - totalSize < targetSampleSize) {
            int offset = findNextSyncIndex();
            if (offset == -1) break;

            // The next keyframe has not been read yet
            if (currentIndex < offset) break;

            removeFirstN(offset);

            // Keeps currentIndex on the same sample after offset samples are removed from the
            // front.
            currentIndex -= offset;
        }

        return (startSize - totalSize) >= targetSampleSize;
    }

    public final boolean isWithinWindow(long time, long tolerance) {
        if (!hasSamples()) {
            return false;
        }

        return TimeUtils.isWithinWindow(time, startTime, endTime, tolerance);
    }

    public final boolean isWithinDefaultWindow(long time) {
        return isWithinWindow(time, DEFAULT_TOLERANCE_US);
    }

    @Override
    public synchronized List<Long> getBufferedPositions() {
        return listSampleTimes();
    }

    public long seekToSample(long seekTime, BufferControl bufferControl) {
        // Fix seeking for positions in close proximity.
        seekTime = alignStart(seekTime);

        // Outside of the buffered window
        if (!isWithinDefaultWindow(seekTime)) {
            return seekFallback(seekTime, bufferControl);
        }

        long defaultTime = -1;
        int defaultSampleIndex = -1;
        int sampleIndex = -1;
        TrackFormat activeTrack = null;

        for (Sample sample : samples) {
            ++sampleIndex;

            long sampleTime = sample.getTime();
            // Remembers the latest keyframe at or before the match, together with its track, so
            // the seek can start from a decodable sample.
            if (sample.isSync()) {
                defaultTime = sampleTime;
                defaultSampleIndex = sampleIndex;
                activeTrack = sample.getTrack();
            } else if (sample.getTrack() != activeTrack) {
                // Inactive track, invalidate index to avoid non-keyframe jumps
                defaultSampleIndex = -1;
            }

            // Our current sample is near the point we want to be.
            long duration = sample.getDuration();
            // The scan stops at the first sample within half its own duration of the target. If
            // none matches, sampleIndex ends on the last sample.
            if (TimeUtils.isWithinTolerance(sampleTime, seekTime, duration / 2L)) {
                break;
            }
        }

        // No usable keyframe and no matching sample before the end
        if (defaultSampleIndex == -1 && sampleIndex >= samples.size() - 1) {
            return -1;
        }

        long offset = -1;
        // The other buffer is moved first. This buffer's cursor changes only when the other
        // buffer's seek succeeds, so the two stay aligned.
        if (bufferControl != null) {
            // Ask the other buffer for the position to seek to, preferring the keyframe
            if (defaultSampleIndex != -1) {
                offset = bufferControl.readSample(samples.get(defaultSampleIndex).getTime(), null);
            }

            if (offset == -1) {
                offset = bufferControl.readSample(seekTime, null);
            }

            if (offset == -1) {
                return -1;
            }
        }

        // The cursor goes to the keyframe when there is one, otherwise to the matched sample.
        currentIndex = defaultSampleIndex == -1 ? sampleIndex : defaultSampleIndex;

        if (defaultSampleIndex == -1) {
            defaultTime = samples.get(sampleIndex).getTime();
        }
        playbackPosition = defaultTime;

        // If we have offset then use it, otherwise the time of the sample we moved to
        return offset == -1 ? defaultTime : offset;
    }

    public final boolean insertIntoGap(Sample sample) {
        Gap gap = findGap(sample);
        if (gap == null) {
            return false;
        }

        // The gap's left sample must still be buffered; otherwise the gap is stale and the insert
        // is refused.
        int sampleIndex = findSampleIndex(gap);
        if (sampleIndex == -1) {
            return false;
        } else if (canMergeGap(sample, gap)) {
            return extendGap(sample, gap, sampleIndex);
        } else {
            return insertAfterGap(sample, gap, sampleIndex);
        }
    }

    public final Gap findGap(Sample sample) {
        for (Gap existing : gaps) {
            if (TimeUtils.isWithinWindow(sample.getTime(), existing.gapStart, existing.gapEnd, DEFAULT_TOLERANCE_US)) {
                return existing;
            }
        }

        return null;
    }

    /**
     * Removes samples from the front, one keyframe run at a time, while the
     * buffered duration exceeds targetSize and the next keyframe is before maxTime.
     */
    public void discardBefore(long targetSize, long maxTime) {
        // Despite its name, targetSize is compared against the buffered duration, endTime -
        // startTime.
        while (targetSize < endTime - startTime) {
            int offset = findNextSyncIndex();
            if (offset == -1) {
                break;
            }

            // The next keyframe has not been read yet
            if (currentIndex < offset) {
                break;
            }

            // Starting time of next keyframe
            long startTime = samples.get(offset).getTime();
            if (startTime >= maxTime) {
                break;
            }

            removeFirstN(offset);
            currentIndex -= offset;
        }
    }

    public List<Long> listSampleTimes() {
        // Create a list to hold the time marker timestamps
        List<Long> timeMarkers = new ArrayList<>();

        // Return an empty list if buffer is empty
        if (!hasSamples()) {
            return timeMarkers;
        }

        // Include startTime first
        timeMarkers.add(startTime);

        // Each gap adds where it starts and where it ends
        for (Gap gap : gaps) {
            // A gap's left edge is reported as the end of the sample before it, not that sample's
            // start.
            timeMarkers.add(gap.gapStart + gap.gapDuration);
            timeMarkers.add(gap.gapEnd);
        }

        // Include endTime last
        timeMarkers.add(endTime);

        return timeMarkers;
    }

    public int addSample(Sample newSample) {
        // Never seen samples before
        if (samples.isEmpty()) {
            // Returns 0 when the sample is stored or deliberately ignored, and 2 when it cannot be
            // placed.
            addInitialSample(newSample);
            return 0;
        }

        // Append contiguously
        if (isContiguous(newSample)) {
            addInitialSample(newSample);
            return 0;
        }

        // Prepend before the start
        if (newSample.getTime() < startTime) {
            prependSample(newSample);
            return 0;
        }

        // Append after leaving a gap.
        if (newSample.getTime() > endTime) {
            appendToEnd(newSample);
            return 0;
        }

        // Do something with the gap.
        if (insertIntoGap(newSample)) {
            return 0;
        }

        // Samples already inside the buffered window are ignored
        if (isWithinWindow(newSample.getTime(), DEFAULT_TOLERANCE_US)) {
            return 0;
        }

        return 2;
    }

    public final long alignStart(long seekTo) {
        if (!hasSamples()) {
            return seekTo;
        }

        // Snap to the first sample if the target is only slightly before it
        Sample sample = samples.get(0);

        long startTime = sample.getTime();
        long partition = seekTo - startTime;
        if (partition < 0 && -partition <= MAX_BACKWARD_US) {
            return startTime;
        }

        return seekTo;
    }

    public final long seekFallback(long time, BufferControl bufferControl) {
        if (samples.isEmpty()) {
            return -1;
        }

        // Check if the last one was EOS
        Sample eos = samples.get(samples.size() - 1);
        if (eos.isEndOfStream()) {
            // Past the window, a seek is only possible onto a trailing end-of-stream marker, and
            // only if the other buffer can also seek.
            long offset = bufferControl != null ? bufferControl.readSample(time, null) : -1;
            if (offset == -1) {
                return -1;
            }

            // The cursor is placed on the end-of-stream marker, so the next poll returns it.
            currentIndex = samples.size() - 1;
            playbackPosition = endTime;
            return endTime;
        } else {
            return -1;
        }
    }

    @Override
    public synchronized long readSample(long time, BufferControl bufferControl) {
        return seekToSample(time, bufferControl);
    }

    public final boolean canMergeGap(Sample incoming, Gap gap) {
        return TimeUtils.isWithinTolerance(incoming.getTime(), gap.gapStart + gap.gapDuration, DISCONTINUITY_US);
    }

    public final boolean insertAfterGap(Sample incoming, Gap gap, int sampleIndex) {
        int gapIndex = gaps.indexOf(gap);
        Gap newGap = new Gap();

        newGap.gapStart = incoming.getTime();
        newGap.gapDuration = incoming.getDuration();
        newGap.gapEnd = gap.gapEnd;
        // The existing gap is split in two: the old gap now ends at the incoming sample, and the
        // new gap covers from that sample to the old end.
        gap.gapEnd = newGap.gapStart;

        samples.add(sampleIndex + 1, incoming);
        // Shifts the cursor when the insert lands before it, so it stays on the same unread
        // sample.
        if (currentIndex > sampleIndex) {
            ++currentIndex;
        }

        totalSize += incoming.getSize();

        gaps.add(gapIndex + 1, newGap);
        pruneGap(newGap, sampleIndex + 2);
        return true;
    }

    public final void pruneGap(Gap gap, int gapIndex) {
        // realGapEnd is where the left sample ends. For example, a gap starting at 0 with duration
        // 40,000 and gapEnd 42,000 is within DEFAULT_TOLERANCE_US (5000), so it counts as closed.
        long realGapEnd = gap.gapStart + gap.gapDuration;

        // The gap has been closed, so drop it
        if (realGapEnd > gap.gapEnd || TimeUtils.isWithinTolerance(realGapEnd, gap.gapEnd, DEFAULT_TOLERANCE_US)) {
            gaps.remove(gap);
        }
    }

    public final int findSampleIndex(Gap gap) {
        // The sample at the gap start must still be in the buffer
        int sampleIndex = findClosestIndex(gap.gapStart);
        // findClosestIndex returns the nearest sample, so an exact time match is required here.
        if (samples.get(sampleIndex).getTime() != gap.gapStart) {
            return -1;
        }

        return sampleIndex;
    }

    public final boolean extendGap(Sample incoming, Gap gap, int sampleIndex) {
        // The incoming sample becomes the gap's new left sample, which shrinks the gap from the
        // left.
        gap.gapStart = incoming.getTime();
        gap.gapDuration = incoming.getDuration();

        if (currentIndex > sampleIndex) {
            ++currentIndex;
        }
        samples.add(sampleIndex + 1, incoming);
        totalSize += incoming.getSize();
        pruneGap(gap, sampleIndex + 2);
        return true;
    }

    public static class Gap {
        /**
         * Start and duration of the sample before the gap,
         * and the start of the sample after it.
         */
        public long gapStart, gapDuration, gapEnd;
    }

    /** Types of renderers available within the player. */
    public enum RendererType {

        /** A renderer for the audio samples */
        AUDIO,

        /** A renderer for the video samples */
        VIDEO,

        /** A renderer for audio */
        AUDIO_RENDER;

        /**
         * Gets a list of types supported by the player.
         *
         * @return an array of supported renderer types.
         */
        public static RendererType[] getAllTypes() {
            return new RendererType[] {AUDIO, VIDEO, AUDIO_RENDER};
        }

        /**
         * Returns the {@link RendererType} with the given name.
         *
         * @param name The name of the media type.
         * @return the respective type, if the name matches that type.
         * @throws IllegalArgumentException If the name does not match
         *      any of the values in the enum.
         */
        public static RendererType fromName(String name) {
            return Enum.valueOf(RendererType.class, name);
        }
    }

    public static final String SAMPLE_BUFFER_TAG = "SampleBuffer";
    public static final boolean DEBUG_ENABLED = false;
    public static final boolean STRICT_ENABLED = true;
    public static final long DEFAULT_TOLERANCE_US = 5000;
    public static final long DISCONTINUITY_US = 100000;
    public static final long MAX_BACKWARD_US = 700000;

    public final RendererType mediaType;

    public int currentIndex;

    /**
     * Current playback position
     */
    public long playbackPosition;

    /**
     * Timestamps that describe the approximate time
     * of the start and end only
     */
    public long startTime, endTime;

    /**
     * Current rolling total for the buffer.
     */
    public long totalSize;

    /**
     * Buffered samples in time order.
     */
    public ArrayList<Sample> samples;

    /**
     * Gaps between the buffered samples.
     */
    public ArrayList<Gap> gaps;

    public final void logMessage(String message) {
        logState(message, null);
    }

    public final void logState(String message, Sample sample) {
        describe(message, sample);
    }

    public final String describe(String message, Sample sample) {
        String description = message;

        description += (mediaType == RendererType.VIDEO) ? " VIDEO " :
                (mediaType == RendererType.AUDIO) ? " AUDIO " : " RENDERER ";

        description += " Start: " + startTime + " End: " + endTime + " Size: " + samples.size();
        description += " Current: " + currentIndex;
        description += " CurrentTime: " + playbackPosition + " = ";
        description += currentIndex == -1 || currentIndex >= samples.size() ?
                "UNDEF" : samples.get(currentIndex).getTime();
        description += " Gaps: " + gaps.size() + " [ ";
        for (Gap gap : gaps) {
            description += " Gap start:  " + gap.gapStart + " End: " + gap.gapEnd + " :: ";
        }

        description += " ] ";

        return description + describeSample(" Current", sample);
    }

    public final String describeSample(String header, Sample sample) {
        if (sample == null) {
            return "";
        }

        String description = header;
        description += " sample time: " + sample.getTime();
        description += " Pts: " + sample.getPts();
        description += " Dur: " + sample.getDuration();
        description += " Synchro: " + sample.isSync();
        description += " Data: " + sample.getSize();

        return description;
    }
}
