/*
 * Callers jump to live with goLive, read latency figures as boxed Doubles that may be null, and
 * swap the HespLatencyConfiguration.
 */
package com.valsafen.android.api.hesp;

import org.json.JSONObject;

/** HESP live controls. */
public interface HespApi {
    void goLive();

    boolean isLive();

    void addEventListener(EventListener listener);

    void removeEventListener(EventListener listener);

    Double getCurrentLatency();

    Double getCurrentServerLiveTime();

    HespLatencyConfiguration getLatency();

    void setLatency(HespLatencyConfiguration configuration);

    JSONObject getManifest();

    interface EventListener {
    }
}
