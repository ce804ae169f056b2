/*
 * Extends DRMConfiguration with a token and per-key-system licence settings. The private
 * constructor leaves Builder as the only way to make one. Builder takes the token up front and the
 * widevine and playready settings through chained setters.
 */
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/** DRM settings for the Vualto (VUDRM) licence service: a token and the key systems' licence servers. */
public class VudrmDRMConfiguration extends DRMConfiguration {
    private final String token;
    private final KeySystemConfiguration widevine;
    /**
     * Both key system fields stay null unless their Builder setter is called.
     */
    private final KeySystemConfiguration playready;

    private VudrmDRMConfiguration(String token, KeySystemConfiguration widevine, KeySystemConfiguration playready) {
        this.token = token;
        this.widevine = widevine;
        this.playready = playready;
    }

    public static class Builder {
        private final String token;
        private KeySystemConfiguration widevine;
        private KeySystemConfiguration playready;

        public Builder(String token) {
            this.token = token;
        }

        public Builder widevine(KeySystemConfiguration widevine) {
            this.widevine = widevine;
            return this;
        }

        /**
         * Calling a setter again replaces the earlier value, so the last call wins.
         */
        public Builder playready(KeySystemConfiguration playready) {
            this.playready = playready;
            return this;
        }

        public VudrmDRMConfiguration build() {
            // Nothing checks that a key system was set, so both widevine and playready can be null
            // in the result.
            return new VudrmDRMConfiguration(token, widevine, playready);
        }
    }
}
