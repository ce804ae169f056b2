package com.valsafen.android.api.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the player plays: its sources and sideloaded text tracks. */
public class SourceDescription {
    private final List<TypedSource> sources;
    private final List<TextTrackDescription> textTracks;

    public SourceDescription(List<TypedSource> sources, List<TextTrackDescription> textTracks) {
        this.sources = sources;
        this.textTracks = textTracks;
    }

    public List<TypedSource> getSources() {
        return sources;
    }

    public List<TextTrackDescription> getTextTracks() {
        return textTracks;
    }

    public static class Builder {
        private final List<TypedSource> sources;
        private List<TextTrackDescription> textTracks = new ArrayList<>();

        public Builder(TypedSource... sources) {
            this.sources = new ArrayList<>(Arrays.asList(sources));
        }

        public Builder textTracks(TextTrackDescription... textTracks) {
            this.textTracks = new ArrayList<>(Arrays.asList(textTracks));
            return this;
        }

        public SourceDescription build() {
            return new SourceDescription(sources, textTracks);
        }
    }
}
