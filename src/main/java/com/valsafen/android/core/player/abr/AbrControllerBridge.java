/*
 * Reads and writes the buffer lookback window and target buffer as ints, reads the initial
 * bandwidth and bitrate, and sets the strategy type with an Integer value.
 */
package com.valsafen.android.core.player.abr;

/** The script side of the core player's AbrControllerBridge; implemented by the bridge in core.sbggen. */
public interface AbrControllerBridge {
    int getBufferLookbackWindow();

    int getInitialBandwidth();

    int getTargetBuffer();

    void setBufferLookbackWindow(int lookbackWindow);

    void setTargetBuffer(int targetBuffer);

    java.lang.Integer getInitialBitrate();

    com.valsafen.android.core.player.abr.AbrControllerBridge.StrategyType getStrategyType();

    /**
     * value is a boxed Integer, so null can be passed together with a strategy type.
     */
    void setAbrStrategy(com.valsafen.android.core.player.abr.AbrControllerBridge.StrategyType type, java.lang.Integer value);

    enum StrategyType {
        QUALITY,
        PERFORMANCE,
        BANDWIDTH
    }
}
