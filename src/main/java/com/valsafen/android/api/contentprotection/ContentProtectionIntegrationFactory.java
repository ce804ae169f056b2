package com.valsafen.android.api.contentprotection;

/** Builds the app's DRM integration for a key system. */
public interface ContentProtectionIntegrationFactory {
}
