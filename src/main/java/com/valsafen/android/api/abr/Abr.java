/*
 * Reads and changes the ABR strategy and the target buffer, which is set in seconds.
 */
package com.valsafen.android.api.abr;

/** Adaptive bitrate settings of the player. */
public interface Abr {
    AbrStrategyConfiguration getAbrStrategy();

    void setAbrStrategy(AbrStrategyConfiguration strategy);

    int getTargetBuffer();

    void setTargetBuffer(int seconds);
}
