// Stand-in for Play services' CastButtonFactory (play-services-cast-framework is not served): gives a
// MediaRouteButton the cast routes' selector.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.util.Log;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {}

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        try {
            button.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
        } catch (IllegalStateException e) {
            Log.w("CastButtonFactory", "Cast is not available: " + e.getMessage());
        }
    }
}
