package com.valsafen.android.api;

import android.app.Application;
import android.content.Context;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.contentprotection.ContentProtectionIntegrationFactory;
import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.api.settings.PlaybackSettings;
import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.internal.global.PlayerGlobalImpl;

/** Process-wide player settings and services. */
public abstract class ValsaFenGlobal {
    public static ValsaFenGlobal getSharedInstance(Context context) {
        return PlayerGlobalImpl.getSharedInstance(context);
    }

    public abstract Cache getCache();

    public abstract PlaybackSettings getPlaybackSettings();

    public abstract SslSettings getSsl();

    public abstract void registerContentProtectionIntegration(String integrationId, KeySystemId keySystemId, ContentProtectionIntegrationFactory factory);

    public abstract void setApplicationInstance(Application application);
}
