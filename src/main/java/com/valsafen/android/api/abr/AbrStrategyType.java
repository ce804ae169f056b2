/*
 * Three startup preferences; the configuration builder defaults to BANDWIDTH.
 */
package com.valsafen.android.api.abr;

/** What the adaptive bitrate logic favours at startup. */
public enum AbrStrategyType {
    QUALITY,
    PERFORMANCE,
    BANDWIDTH;
}
