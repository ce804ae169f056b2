/*
 * Every controller that create makes is held in a static CopyOnWriteArrayList until destroy
 * removes it, which keeps it reachable in the meantime.
 */
package com.valsafen.mediacodec.bridge;

import com.valsafen.android.internal.mediacodec.MediaControllerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Creates the media controllers the JS core asks for and keeps them until they are destroyed. */
public final class MediaControllerFactory {
    private static final List<MediaController> controllers = new CopyOnWriteArrayList<>();

    private MediaControllerFactory() {
    }

    public static MediaController create() {
        MediaController controller = new MediaControllerImpl();
        controllers.add(controller);
        return controller;
    }

    public static void destroy(MediaController controller) {
        // Only drops the list's reference, matched by equals; nothing is called on the controller,
        // and an unknown controller leaves the list unchanged.
        controllers.remove(controller);
    }
}
