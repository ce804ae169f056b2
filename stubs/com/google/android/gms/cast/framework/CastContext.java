// Stand-in for Play services' CastContext (play-services-cast-framework is not served). It reads the
// OptionsProvider named in the manifest, "discovers" the stand-in cast devices and publishes them as
// MediaRouter routes. The devices come from the system property cast.devices, a comma-separated list
// of name=capabilities (video, audio, joined by +); the default is one TV and one speaker. No network.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.util.HashMap;
import java.util.Map;

public final class CastContext {
    static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";
    private static CastContext instance;

    private final CastOptions options;
    private final MediaRouteSelector mergedSelector;
    private final SessionManager sessionManager;

    private CastContext(Context context, CastOptions options) {
        this.options = options;
        String appId = options.getReceiverApplicationId();
        String category = appId == null || appId.isEmpty() ? CATEGORY_CAST : CATEGORY_CAST + "/" + appId;
        mergedSelector = new MediaRouteSelector.Builder().addControlCategory(category).build();
        MediaRouter router = MediaRouter.getInstance(context);
        Map<String, CastDevice> devices = new HashMap<>();
        String[] entries = System.getProperty("cast.devices", "Living room TV=video+audio,Kitchen speaker=audio").split(",");
        for (int i = 0; i < entries.length; i++) {
            String[] parts = entries[i].trim().split("=", 2);
            String caps = parts.length > 1 ? parts[1] : "video+audio";
            int capabilities = (caps.contains("video") ? CastDevice.CAPABILITY_VIDEO_OUT : 0)
                    | (caps.contains("audio") ? CastDevice.CAPABILITY_AUDIO_OUT : 0);
            CastDevice device = new CastDevice("cast-device-" + i, parts[0], capabilities);
            devices.put(router.publishRoute(device.getDeviceId(), device.getFriendlyName(), category).getId(), device);
        }
        sessionManager = new SessionManager(router, mergedSelector, devices, appId);
    }

    /**
     * Callable from any thread in this stub, whereas the Play services method throws
     * IllegalStateException when it is not called on the main thread.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new CastContext(app, readOptions(app));
        }
        return instance;
    }

    private static CastOptions readOptions(Context context) {
        String className = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) className = metaData.getString(OPTIONS_PROVIDER_KEY);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (className == null) {
            throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider must be"
                    + " provided as a metadata in the AndroidManifest.xml with key " + OPTIONS_PROVIDER_KEY + ".");
        }
        try {
            OptionsProvider provider = (OptionsProvider) Class.forName(className).getDeclaredConstructor().newInstance();
            return provider.getCastOptions(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    public CastOptions getCastOptions() {
        return options;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public MediaRouteSelector getMergedSelector() {
        return mergedSelector;
    }
}
