package com.valsafen.android.api.cast.chromecast;

/** A cast error. */
public final class CastError {
    private final String description;

    public CastError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
