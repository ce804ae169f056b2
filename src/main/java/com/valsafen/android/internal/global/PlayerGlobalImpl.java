/*
 * Supplies one process-wide ValsaFenGlobal bound to the application context. getSharedInstance
 * creates the instance on first use, then has the main-thread helper initialize the runtime if it
 * is not yet running, and returns the instance. The SSL settings, playback settings and
 * content-protection provider are built in the constructor. The disk cache is built on the first
 * getCache call. Content-protection registrations go to the shared provider.
 */
package com.valsafen.android.internal.global;

import android.app.Application;
import android.content.Context;

import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.contentprotection.ContentProtectionIntegrationFactory;
import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.api.settings.PlaybackSettings;
import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.core.jsenv.AppContextHelper;
import com.valsafen.android.internal.cache.DiskCache;
import com.valsafen.android.internal.settings.PlaybackSettingsImpl;
import com.valsafen.android.internal.settings.SslSettingsImpl;
import com.valsafen.android.internal.util.ThreadHelper;
import com.valsafen.android.internal.contentprotection.ContentProtectionProvider;
import com.pelmeria.RuntimeHelper;

public class PlayerGlobalImpl extends ValsaFenGlobal {

    private static PlayerGlobalImpl instance;
    private final ContentProtectionProvider initProvider;
    private final SslSettings sslSettings;
    private final PlaybackSettings playbackSettings;
    private final Context applicationContext;
    private Application application;
    private Cache cache;

    /**
     * The instance is built from the first caller's context. Later calls reuse it but still run
     * the runtime check with their own context.
     */
    public static PlayerGlobalImpl getSharedInstance(final Context context) {
        if (instance == null) {
            instance = new PlayerGlobalImpl(context.getApplicationContext());
        }
        // This runs on every call, not only the first. The block does nothing once the runtime
        // reports that it is initialized.
        ThreadHelper.createMainThreadUtil().runOrPostBlocking(new Runnable() {
            @Override
            public void run() {
                if (!com.pelmeria.Runtime.isInitialized()) {
                    // The cast needs getApplicationContext to return an Application, or it throws
                    // ClassCastException. The helper is created before the runtime is initialized.
                    AppContextHelper.createInstance((Application) context.getApplicationContext());
                    RuntimeHelper.initRuntime(context);
                }
            }
        });


        return instance;
    }

    public PlayerGlobalImpl(Context applicationContext) {
        this.applicationContext = applicationContext;
        this.sslSettings = new SslSettingsImpl(applicationContext);
        this.playbackSettings = new PlaybackSettingsImpl();
        this.initProvider = new ContentProtectionProvider();
    }

    /**
     * Returns null until setApplicationInstance is called. Neither the constructor nor
     * getSharedInstance sets it.
     */
    public Application getApplication() {
        return application;
    }

    @Override
    public Cache getCache() {
        // The cache is built from the application context on the first call, and later calls
        // return the same object.
        if (cache == null) {
            cache = new DiskCache(applicationContext);
        }
        return cache;
    }

    public ContentProtectionProvider getContentProtectionIntegrationInitProvider() {
        return initProvider;
    }

    @Override
    public PlaybackSettings getPlaybackSettings() {
        return playbackSettings;
    }

    @Override
    public SslSettings getSsl() {
        return sslSettings;
    }

    @Override
    public void registerContentProtectionIntegration(String s, KeySystemId keySystemId, ContentProtectionIntegrationFactory factory) {
        // Registrations land in the same provider that getContentProtectionIntegrationInitProvider
        // returns, so they are visible through it.
        initProvider.registerContentProtectionIntegration(s, keySystemId, factory);
    }

    @Override
    public void setApplicationInstance(Application application) {
        this.application = application;
    }



}
