/*
 * Read-only latency figures, all doubles: target, window start and end, and maximum offset.
 */
package com.valsafen.android.api.hesp;

public interface HespLatencyConfiguration {
    double getMaxOffset();

    double getTarget();

    double getWindowEnd();

    double getWindowStart();
}
