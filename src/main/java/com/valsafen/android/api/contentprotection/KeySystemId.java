/*
 * The three DRM key systems used when registering content protection integrations.
 */
package com.valsafen.android.api.contentprotection;

/** A DRM key system. */
public enum KeySystemId {
    WIDEVINE,
    PLAYREADY,
    FAIRPLAY;
}
