/*
 * Ten final fields describe one source, and only src, drm and type have getters. Builder fills
 * just those three and passes null for the other seven. replaceSource copies all nine non-URL
 * fields into a new instance, so settings given through the long constructor survive a URL change.
 */
package com.valsafen.android.api.source;

import com.valsafen.android.api.source.dash.DashPlaybackConfiguration;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.hls.HlsPlaybackConfiguration;
import com.valsafen.android.api.source.ssai.SsaiDescription;

/** One media URL of a source, with its type and playback settings. */
public class TypedSource {
    private final String src;
    private final DRMConfiguration drm;
    private final SourceType type;
    private final Double ima3dr;
    private final SsaiDescription ssai;
    /**
     * Boxed, like ima3dr and useNativeHlsTextTracks, so each can hold null, which is the value
     * Builder always gives them.
     */
    private final Boolean isLive;
    private final String dvrConstraints;
    private final Boolean useNativeHlsTextTracks;
    private final HlsPlaybackConfiguration hls;
    private final DashPlaybackConfiguration dash;

    public TypedSource(String src, DRMConfiguration drm, SourceType type, Double ima3dr, SsaiDescription ssai, Boolean isLive,
                       String dvrConstraints, Boolean useNativeHlsTextTracks, HlsPlaybackConfiguration hls, DashPlaybackConfiguration dash) {
        this.src = src;
        this.drm = drm;
        this.type = type;
        this.ima3dr = ima3dr;
        this.ssai = ssai;
        this.isLive = isLive;
        this.dvrConstraints = dvrConstraints;
        this.useNativeHlsTextTracks = useNativeHlsTextTracks;
        this.hls = hls;
        this.dash = dash;
    }

    /** The same source at another URL. */
    public static TypedSource replaceSource(TypedSource source, String src) {
        // The new instance shares the old one's drm, ssai, hls and dash objects rather than
        // copying them.
        return new TypedSource(src, source.drm, source.type, source.ima3dr, source.ssai, source.isLive, source.dvrConstraints,
                source.useNativeHlsTextTracks, source.hls, source.dash);
    }

    public String getSrc() {
        return src;
    }

    public DRMConfiguration getDrm() {
        return drm;
    }

    public SourceType getType() {
        return type;
    }

    public static class Builder {
        private final String src;
        private DRMConfiguration drm;
        private SourceType type;

        /**
         * src is fixed here. drm and type stay null unless their setters run, and a later setter
         * call overwrites an earlier one.
         */
        public Builder(String src) {
            this.src = src;
        }

        public Builder drm(DRMConfiguration drm) {
            this.drm = drm;
            return this;
        }

        public Builder type(SourceType type) {
            this.type = type;
            return this;
        }

        public TypedSource build() {
            // ima3dr, ssai, isLive, dvrConstraints, useNativeHlsTextTracks, hls and dash all get
            // null here, so sources made by the builder never carry them.
            return new TypedSource(src, drm, type, null, null, null, null, null, null, null);
        }
    }
}
