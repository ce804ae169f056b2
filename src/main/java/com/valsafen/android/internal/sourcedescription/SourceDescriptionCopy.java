/*
 * Gives internal code a public constructor for SourceDescription plus two static helpers for
 * producing a description with a different ad list or a different source list. The helpers
 * delegate to SourceDescription.replaceAds and SourceDescription.replaceSources and return
 * whatever those produce, typed as SourceDescription rather than this subclass.
 */
package com.valsafen.android.internal.sourcedescription;

import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TextTrackDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.api.source.metadata.MetadataDescription;

import java.util.List;

/**
 * A copy of a SourceDescription that allows to replace its read-only public properties.
 */
public class SourceDescriptionCopy extends SourceDescription {

  public SourceDescriptionCopy(
      List<TypedSource> sources,
      List<AdDescription> ads,
      List<TextTrackDescription> textTracks,
      String poster,
      MetadataDescription metadata,
      String integration) {
    // Arguments pass through to the base constructor in the same order.
    super(sources, ads, textTracks, poster, metadata, integration);
  }

  public static SourceDescription withAds(SourceDescription src, List<AdDescription> ads) {
    return SourceDescription.replaceAds(src, ads);
  }

  public static SourceDescription createCopyWithOtherSources(
      SourceDescription src, List<TypedSource> sources) {
    return SourceDescription.replaceSources(src, sources);
  }
}
