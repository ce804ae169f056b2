/*
 * Chooses which MediaRouter dialog to show: a controller for an already selected cast route, or a
 * chooser listing the routes that match the selector.
 */
package com.valsafen.android.internal.casting;

import android.app.Dialog;
import android.content.Context;

import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

public class MediaRouteDialogFactory {
    /**
     * The default route is the device's own local playback, so it never counts as a cast target
     * even when it matches the selector.
     */
    public static boolean isNonDefaultRouteMatching(MediaRouteSelector mediaRouteSelector, MediaRouter.RouteInfo routeInfo) {
        return !routeInfo.isDefault() && routeInfo.matchesSelector(mediaRouteSelector);
    }

    static public Dialog createDialog(MediaRouter mediaRouter, MediaRouteSelector mediaRouteSelector, Context context) {
        Dialog d;
        if (isNonDefaultRouteMatching(mediaRouteSelector, mediaRouter.getSelectedRoute())) {
            d = new MediaRouteControllerDialog(context);
        } else {
            d = new MediaRouteChooserDialog(context);
            ((MediaRouteChooserDialog) d).setRouteSelector(mediaRouteSelector);
        }
        return d;
    }
}
