/*
 * Wraps one ad tag URL in a final field, stored as given without checks.
 */
package com.valsafen.android.api.source.addescription;

/** An ad to schedule with a source: the ad tag (VAST/VMAP) URL. */
public class AdDescription {
    private final String src;

    public AdDescription(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }
}
