package com.valsafen.android.api.source.addescription;

/** An ad to schedule with a source; the integration named decides how it is played. */
public class AdDescription {
    private final String integration;

    public AdDescription(String integration) {
        this.integration = integration;
    }

    public String getIntegration() {
        return integration;
    }
}
