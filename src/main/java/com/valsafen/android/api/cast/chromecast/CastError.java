package com.valsafen.android.api.cast.chromecast;

/** A cast error. */
public final class CastError {
}
