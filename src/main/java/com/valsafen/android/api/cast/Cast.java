/*
 * Entry point for casting; Chromecast is the only cast type it exposes.
 */
package com.valsafen.android.api.cast;

import com.valsafen.android.api.cast.chromecast.Chromecast;

/** Casting of a player. */
public interface Cast {
    Chromecast getChromecast();
}
