// Stand-in for the SAP CDC (Gigya) Android SDK (not served): a raw API response (JSON text).
package com.gigya.android.sdk.api;

public class GigyaApiResponse {
    private final String json;

    public GigyaApiResponse(String json) {
        this.json = json;
    }
}
