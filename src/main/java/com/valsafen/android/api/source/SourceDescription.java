/*
 * The constructor stores all six values as given, and replaceAds and replaceSources build a new
 * description that shares every other field. Fields are final, but the lists and metadata are held
 * by reference. Builder copies its varargs into fresh ArrayLists, defaults ads and text tracks to
 * empty lists, leaves poster and metadata null, and always passes null for integration.
 */
package com.valsafen.android.api.source;

import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.api.source.metadata.MetadataDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the player plays: its sources, ads, sideloaded text tracks, poster and metadata. */
public class SourceDescription {
    private final List<TypedSource> sources;
    private final List<AdDescription> ads;
    private final List<TextTrackDescription> textTracks;
    private final String poster;
    private final MetadataDescription metadata;
    /**
     * Builder always leaves this null. Only the public constructor sets it, and both replace
     * methods carry it over.
     */
    private final String integration;

    public SourceDescription(List<TypedSource> sources, List<AdDescription> ads, List<TextTrackDescription> textTracks, String poster,
                             MetadataDescription metadata, String integration) {
        // Lists are stored by reference and not copied, so later changes to a caller's list show
        // through the getters.
        this.sources = sources;
        this.ads = ads;
        this.textTracks = textTracks;
        this.poster = poster;
        this.metadata = metadata;
        this.integration = integration;
    }

    /** The same description with other ads. */
    public static SourceDescription replaceAds(SourceDescription source, List<AdDescription> ads) {
        // The old and new descriptions share the sources and text track lists, so changing one
        // list through a getter changes both descriptions.
        return new SourceDescription(source.sources, ads, source.textTracks, source.poster, source.metadata, source.integration);
    }

    /** The same description with other sources. */
    public static SourceDescription replaceSources(SourceDescription source, List<TypedSource> sources) {
        return new SourceDescription(sources, source.ads, source.textTracks, source.poster, source.metadata, source.integration);
    }

    public List<TypedSource> getSources() {
        return sources;
    }

    public List<AdDescription> getAds() {
        return ads;
    }

    public List<TextTrackDescription> getTextTracks() {
        return textTracks;
    }

    public String getPoster() {
        return poster;
    }

    public MetadataDescription getMetadata() {
        return metadata;
    }

    public static class Builder {
        private final List<TypedSource> sources;
        private List<AdDescription> ads = new ArrayList<>();
        private List<TextTrackDescription> textTracks = new ArrayList<>();
        private String poster;
        private MetadataDescription metadata;

        /**
         * With no arguments the source list is empty. Because the array is copied, later writes to
         * the passed array leave the builder untouched.
         */
        public Builder(TypedSource... sources) {
            this.sources = new ArrayList<>(Arrays.asList(sources));
        }

        public Builder ads(AdDescription... ads) {
            // Replaces rather than appends: ads(a) followed by ads(b) leaves only b.
            this.ads = new ArrayList<>(Arrays.asList(ads));
            return this;
        }

        public Builder textTracks(TextTrackDescription... textTracks) {
            this.textTracks = new ArrayList<>(Arrays.asList(textTracks));
            return this;
        }

        public Builder poster(String poster) {
            this.poster = poster;
            return this;
        }

        public Builder metadata(MetadataDescription metadata) {
            this.metadata = metadata;
            return this;
        }

        public SourceDescription build() {
            // Hands over the builder's own lists, so two build calls return descriptions that
            // share them. A later ads or textTracks call swaps in a new list and leaves earlier
            // builds unchanged.
            return new SourceDescription(sources, ads, textTracks, poster, metadata, null);
        }
    }
}
