/*
 * Returns the passed config unchanged, or builds a new one in which only the license may be filled
 * from attributes.
 */
package com.valsafen.android.internal.config;

import android.content.Context;
import android.util.AttributeSet;

import com.valsafen.android.api.ValsaFenConfig;

/** The player view's configuration: the given one, else one read from the layout attributes. */
public final class PlayerConfigLoader {
    private PlayerConfigLoader() {
    }

    /** A given config wins; otherwise the attribute "license" of the view's XML are used. */
    public static ValsaFenConfig getConfig(Context context, ValsaFenConfig config, AttributeSet attrs) {
        if (config != null) {
            return config;
        }
        ValsaFenConfig.Builder builder = new ValsaFenConfig.Builder();
        if (attrs != null) {
            // A null namespace matches the unprefixed attribute; getAttributeValue returns null
            // when the attribute is missing, and that null goes to the builder as is.
            builder.license(attrs.getAttributeValue(null, "license"));
        }
        return builder.build();
    }
}
