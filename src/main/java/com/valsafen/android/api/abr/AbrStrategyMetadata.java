/*
 * Immutable holder of an optional bitrate, built through its Builder. The bitrate is a boxed
 * Integer, so null means none was set.
 */
package com.valsafen.android.api.abr;

/** Extra settings of an ABR strategy. */
public final class AbrStrategyMetadata {
    private final Integer bitrate;

    private AbrStrategyMetadata(Integer bitrate) {
        this.bitrate = bitrate;
    }

    public Integer getBitrate() {
        return bitrate;
    }

    public static final class Builder {
        private Integer bitrate;

        public Builder setBitrate(Integer bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        /**
         * Each build() makes a new instance from the builder's current value.
         */
        public AbrStrategyMetadata build() {
            return new AbrStrategyMetadata(bitrate);
        }
    }
}
