package com.valsafen.android.internal.config;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.valsafen.android.common";
    public static final String BUILD_TYPE = "release";

    public static final boolean FEATURE_HLS = true;
    public static final boolean FEATURE_DASH = true;
}
