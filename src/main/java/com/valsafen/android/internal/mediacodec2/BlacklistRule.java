/*
 * One parsed blacklist rule: a device property, the regexes tested against its value, and whether
 * a match clears the feature rather than disabling it.
 */
package com.valsafen.android.internal.mediacodec2;

public class BlacklistRule {
    public final DeviceProperty property;
    public final String[] regexs;
    public final boolean whitelist;

    public BlacklistRule(DeviceProperty property, String[] regexs, boolean whitelist) {
        this.property = property;
        this.regexs = regexs;
        this.whitelist = whitelist;
    }
}
