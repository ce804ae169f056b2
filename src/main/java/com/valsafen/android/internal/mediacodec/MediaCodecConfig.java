/*
 * Holds fixed build constants for the media codec layer: debug flag, package name and build type.
 */
package com.valsafen.android.internal.mediacodec;

public final class MediaCodecConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.valsafen.mediacodec";
    public static final String BUILD_TYPE = "release";
}
