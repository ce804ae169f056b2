/*
 * Immutable pair of a strategy type and optional metadata. The constructor is private, so
 * instances come only from the nested Builder.
 */
package com.valsafen.android.api.abr;

/** The ABR strategy: its type and metadata. */
public final class AbrStrategyConfiguration {
    private final AbrStrategyType type;
    private final AbrStrategyMetadata metadata;

    private AbrStrategyConfiguration(AbrStrategyType type, AbrStrategyMetadata metadata) {
        this.type = type;
        this.metadata = metadata;
    }

    public AbrStrategyType getType() {
        return type;
    }

    public AbrStrategyMetadata getMetadata() {
        return metadata;
    }

    public static final class Builder {
        /**
         * Defaults to BANDWIDTH, so build() without setType yields a BANDWIDTH strategy.
         */
        private AbrStrategyType type = AbrStrategyType.BANDWIDTH;
        /**
         * Stays null unless setMetadata is called, and getMetadata then returns null.
         */
        private AbrStrategyMetadata metadata;

        public Builder setType(AbrStrategyType type) {
            // There is no null check: setType(null) replaces the default, and build() keeps the
            // null.
            this.type = type;
            return this;
        }

        public Builder setMetadata(AbrStrategyMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public AbrStrategyConfiguration build() {
            return new AbrStrategyConfiguration(type, metadata);
        }
    }
}
