package com.valsafen.android.api.cast.chromecast;

/** Decides what a player does when a cast session starts or ends. */
public interface ChromecastConnectionCallback {
}
