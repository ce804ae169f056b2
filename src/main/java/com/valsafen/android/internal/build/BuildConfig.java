package com.valsafen.android.internal.build;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.valsafen.android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "unifiedAndroid";
    public static final String VALSAFEN_SUITE_VERSION = "2024.2.1";
    public static final String VALSAFEN_VERSION = "7.1.0";
    public static final boolean UNIFIED_ANDROID = true;
}
