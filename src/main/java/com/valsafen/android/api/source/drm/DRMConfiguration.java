package com.valsafen.android.api.source.drm;

/** DRM settings of a typed source. */
public class DRMConfiguration {
}
