/*
 * Abstract holder of process-wide player services: the offline cache, the playback and SSL
 * settings, and a registry that takes a DRM integration factory per integration id and key system.
 * setApplicationInstance hands the Android Application to whichever subclass implements it.
 */
package com.valsafen.android.api;

import android.app.Application;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.contentprotection.ContentProtectionIntegrationFactory;
import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.api.settings.PlaybackSettings;
import com.valsafen.android.api.settings.SslSettings;

/** Process-wide player settings and services. */
public abstract class ValsaFenGlobal {
    public abstract Cache getCache();

    public abstract PlaybackSettings getPlaybackSettings();

    public abstract SslSettings getSsl();

    public abstract void registerContentProtectionIntegration(String integrationId, KeySystemId keySystemId, ContentProtectionIntegrationFactory factory);

    public abstract void setApplicationInstance(Application application);
}
