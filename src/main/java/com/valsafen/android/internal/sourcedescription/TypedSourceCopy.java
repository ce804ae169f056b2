/*
 * Gives internal code a public constructor for TypedSource taking its ten fields, plus a static
 * helper that yields a source with a new src string. The helper delegates to
 * TypedSource.replaceSource and returns its result typed as TypedSource, not necessarily an
 * instance of this class.
 */
package com.valsafen.android.internal.sourcedescription;

import com.valsafen.android.api.source.SourceType;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.dash.DashPlaybackConfiguration;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.hls.HlsPlaybackConfiguration;
import com.valsafen.android.api.source.ssai.SsaiDescription;

/**
 * A copy of a TypedSource that allows to replace its read-only public src property.
 */
public class TypedSourceCopy extends TypedSource {

  public TypedSourceCopy(
      String src,
      DRMConfiguration drm,
      SourceType type,
      Double ima3dr,
      SsaiDescription ssai,
      Boolean isLive,
      String dvrConstraints,
      Boolean useNativeHlsTextTracks,
      HlsPlaybackConfiguration hlsPlaybackConfiguration,
      DashPlaybackConfiguration dashPlaybackConfiguration) {
    // Arguments pass through in the base constructor's order, so reordering parameters here would
    // silently swap same-typed values like the Boolean flags.
    super(src, drm, type, ima3dr, ssai, isLive, dvrConstraints,
        useNativeHlsTextTracks, hlsPlaybackConfiguration, dashPlaybackConfiguration);
  }

  public static TypedSource createCopyWithOtherSource(TypedSource src, String newSource) {
    return TypedSource.replaceSource(src, newSource);
  }
}
