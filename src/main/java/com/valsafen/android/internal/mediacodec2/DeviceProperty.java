/*
 * Each constant captures one Build field, or the SDK level as a decimal string, when the enum
 * initialises. fromName maps a rule's property name to a constant by its exact, case-sensitive
 * name.
 */
package com.valsafen.android.internal.mediacodec2;

import android.os.Build;

/** A device property a blacklist rule matches; the constant's name is the rule's "property". */
public enum DeviceProperty {
    device(Build.DEVICE),
    manufacturer(Build.MANUFACTURER),
    model(Build.MODEL),
    brand(Build.BRAND),
    product(Build.PRODUCT),
    hardware(Build.HARDWARE),
    board(Build.BOARD),
    sdk(String.valueOf(Build.VERSION.SDK_INT));

    private final String value;

    DeviceProperty(String value) {
        this.value = value;
    }

    /** @throws IllegalArgumentException for an unknown name */
    public static DeviceProperty fromName(String name) {
        // Enum.valueOf also throws NullPointerException for a null name.
        return valueOf(name);
    }

    public String getValue() {
        return value;
    }
}
