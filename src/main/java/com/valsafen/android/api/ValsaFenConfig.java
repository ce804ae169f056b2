/*
 * Holds a player view's settings, built through the nested Builder. Each builder setter stores one
 * value and returns the builder for chaining, and build passes the builder to the private
 * constructor, which copies the four values. Any value never set stays null. liveOffset is a boxed
 * Double, so an unset offset reads as null rather than 0.
 */
package com.valsafen.android.api;

import com.valsafen.android.api.network.NetworkConfiguration;
import com.valsafen.android.api.pip.PipConfiguration;

/** Configuration of a player view: its licence and playback settings. */
public class ValsaFenConfig {
    private final String license;
    private final Double liveOffset;
    private final NetworkConfiguration networkConfiguration;
    private final PipConfiguration pipConfiguration;

    /**
     * Private, so instances come only from Builder.build.
     */
    private ValsaFenConfig(Builder builder) {
        this.license = builder.license;
        this.liveOffset = builder.liveOffset;
        this.networkConfiguration = builder.networkConfiguration;
        this.pipConfiguration = builder.pipConfiguration;
    }

    public String getLicense() {
        return license;
    }

    /**
     * Null when the builder never set an offset.
     */
    public Double getLiveOffset() {
        return liveOffset;
    }

    public NetworkConfiguration getNetworkConfiguration() {
        return networkConfiguration;
    }

    public PipConfiguration getPipConfiguration() {
        return pipConfiguration;
    }

    public static class Builder {
        private String license;
        private Double liveOffset;
        private NetworkConfiguration networkConfiguration;
        private PipConfiguration pipConfiguration;

        public Builder license(String license) {
            this.license = license;
            return this;
        }

        public Builder liveOffset(Double liveOffset) {
            this.liveOffset = liveOffset;
            return this;
        }

        public Builder networkConfiguration(NetworkConfiguration networkConfiguration) {
            this.networkConfiguration = networkConfiguration;
            return this;
        }

        public Builder pipConfiguration(PipConfiguration pipConfiguration) {
            this.pipConfiguration = pipConfiguration;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so later setter calls
         * don't change configs already built.
         */
        public ValsaFenConfig build() {
            return new ValsaFenConfig(this);
        }
    }
}
