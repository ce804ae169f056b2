/*
 * Adapts the player's bridge-level ABR controller to the public Abr interface, so all ABR state
 * lives in the wrapped controller and this class holds none of its own. Reads go through
 * getAbrStrategy, which combines the bridge's strategy type, translated to the public enum, with
 * metadata built from the bridge's initial bitrate. Writes go through setAbrStrategy, which turns
 * a public configuration back into a bridge type plus a nullable bitrate. Target-buffer calls pass
 * straight through unchanged.
 */
package com.valsafen.android.internal.abr;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.abr.AbrStrategyConfiguration;
import com.valsafen.android.api.abr.AbrStrategyMetadata;
import com.valsafen.android.api.abr.AbrStrategyType;
import com.valsafen.android.core.player.abr.AbrControllerBridge;

public class AbrAdapter implements Abr {
    private final AbrControllerBridge abrController;

    public AbrAdapter(
            final AbrControllerBridge abrController
    ) {
        this.abrController = abrController;
    }

    // Conversion methods

    public final AbrStrategyType toStrategyType(
            final AbrControllerBridge.StrategyType strategyType
    ) {
        // Bridge BANDWIDTH and any value not matched above both map to BANDWIDTH; a null argument
        // throws NullPointerException from the switch.
        switch (strategyType) {
            case QUALITY:
                return AbrStrategyType.QUALITY;
            case PERFORMANCE:
                return AbrStrategyType.PERFORMANCE;
            case BANDWIDTH:
            default:
                return AbrStrategyType.BANDWIDTH;
        }
    }

    public final AbrControllerBridge.StrategyType toBridgeStrategyType(
            final AbrStrategyType strategyType
    ) {
        // Mirror of toStrategyType: BANDWIDTH and any unmatched public value become bridge
        // BANDWIDTH, and null throws NullPointerException.
        switch (strategyType) {
            case QUALITY:
                return AbrControllerBridge.StrategyType.QUALITY;
            case PERFORMANCE:
                return AbrControllerBridge.StrategyType.PERFORMANCE;
            case BANDWIDTH:
            default:
                return AbrControllerBridge.StrategyType.BANDWIDTH;
        }
    }

    /**
     * Metadata only carries a bitrate, so with no initial bitrate there is nothing to report and
     * the configuration built by getAbrStrategy ends up with null metadata.
     */
    public final AbrStrategyMetadata buildMetadata() {
        if (abrController.getInitialBitrate() != null) {
            return new AbrStrategyMetadata.Builder()
                    .setBitrate(abrController.getInitialBitrate())
                    .build();
        }
        return null;
    }

    // Api methods

    @Override
    public AbrStrategyConfiguration getAbrStrategy() {
        return new AbrStrategyConfiguration.Builder()
                .setType(toStrategyType(abrController.getStrategyType()))
                .setMetadata(buildMetadata())
                .build();
    }

    @Override
    public int getTargetBuffer() {
        return abrController.getTargetBuffer();
    }

    @Override
    public void setAbrStrategy(final AbrStrategyConfiguration configuration) {
        // Configurations without metadata pass a null bitrate, so only the strategy type reaches
        // the bridge.
        abrController.setAbrStrategy(
                toBridgeStrategyType(configuration.getType()),
                configuration.getMetadata() != null ? configuration.getMetadata().getBitrate() : null
        );
    }

    @Override
    public void setTargetBuffer(final int targetBuffer) {
        abrController.setTargetBuffer(targetBuffer);
    }
}
