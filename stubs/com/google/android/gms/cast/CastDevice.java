// Stand-in for Play services' CastDevice (play-services-cast is not served): a cast device of the
// cast stand-in, with its name and capabilities.
package com.google.android.gms.cast;

public final class CastDevice {
    public static final int CAPABILITY_VIDEO_OUT = 1;
    public static final int CAPABILITY_AUDIO_OUT = 4;

    private final String deviceId;
    private final String friendlyName;
    private final int capabilities;

    /** Made by the cast stand-in's discovery (CastContext). */
    public CastDevice(String deviceId, String friendlyName, int capabilities) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.capabilities = capabilities;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public boolean hasCapability(int capability) {
        return (capabilities & capability) == capability;
    }
}
