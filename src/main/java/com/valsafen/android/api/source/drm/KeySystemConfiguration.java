/*
 * Holds one licence URL. The private constructor means instances come only from Builder, which
 * fixes the URL when it is constructed and passes it through unchanged. Builder has no setter, so
 * a new URL needs a new Builder.
 */
package com.valsafen.android.api.source.drm;

/** Licence server settings of one DRM key system. */
public class KeySystemConfiguration {
    private final String licenseAcquisitionURL;

    private KeySystemConfiguration(String licenseAcquisitionURL) {
        this.licenseAcquisitionURL = licenseAcquisitionURL;
    }

    public static class Builder {
        private final String licenseAcquisitionURL;

        public Builder(String licenseAcquisitionURL) {
            this.licenseAcquisitionURL = licenseAcquisitionURL;
        }

        public KeySystemConfiguration build() {
            return new KeySystemConfiguration(licenseAcquisitionURL);
        }
    }
}
