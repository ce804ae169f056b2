/*
 * Holds an ABR strategy and a target buffer in plain fields with no validation, so any value that
 * is set, null included, is returned unchanged.
 */
package com.valsafen.android.internal.abr;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.abr.AbrStrategyConfiguration;

/** ABR settings kept on the native side (players without adaptive streams). */
public class AbrImpl implements Abr {
    /**
     * Starts from whatever an empty Builder builds, and keeps it until a caller replaces it.
     */
    private AbrStrategyConfiguration abrStrategy = new AbrStrategyConfiguration.Builder().build();
    /**
     * No range is enforced, so zero or negative values are kept as set.
     */
    private int targetBuffer = 20;

    @Override
    public AbrStrategyConfiguration getAbrStrategy() {
        return abrStrategy;
    }

    @Override
    public void setAbrStrategy(AbrStrategyConfiguration abrStrategy) {
        this.abrStrategy = abrStrategy;
    }

    @Override
    public int getTargetBuffer() {
        return targetBuffer;
    }

    @Override
    public void setTargetBuffer(int targetBuffer) {
        this.targetBuffer = targetBuffer;
    }
}
