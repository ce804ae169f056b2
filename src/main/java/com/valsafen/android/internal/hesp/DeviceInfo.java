/*
 * Static device facts for the playback code: Build identifiers read once at class load, a support
 * check that accepts every device, and a per-codec test for switching the output surface.
 */
package com.valsafen.android.internal.hesp;

import android.media.MediaCodec;
import android.os.Build;

import com.valsafen.android.internal.mediacodec2.CodecMethod;
import com.valsafen.android.internal.mediacodec2.MediaCodecBlacklist;

public class DeviceInfo {

    public static final String device = Build.DEVICE;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String model = Build.MODEL;

    public static boolean isSupported() {
        return true;
    }

    /**
     * The codec's name is read, so codec must be non-null. Below API 23 the blacklist is not
     * consulted at all.
     */
    public static boolean canSetOutputSurface(MediaCodec codec) {
        // The device must be on API 23 or later, and the codec's name must not be listed for
        // setOutputSurface.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !MediaCodecBlacklist.isBlacklisted(CodecMethod.setOutputSurface, codec.getName());
    }
}
