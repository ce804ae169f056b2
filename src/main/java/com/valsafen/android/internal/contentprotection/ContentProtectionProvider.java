/*
 * Keeps a two-level map from integration id to key system to factory, filled by registrations made
 * under the object's lock.
 */
package com.valsafen.android.internal.contentprotection;

import com.valsafen.android.api.contentprotection.ContentProtectionIntegrationFactory;
import com.valsafen.android.api.contentprotection.KeySystemId;

import java.util.HashMap;
import java.util.Map;

/** The app's DRM integrations, by integration id and key system. */
public class ContentProtectionProvider {
    private final Map<String, Map<KeySystemId, ContentProtectionIntegrationFactory>> factories = new HashMap<>();

    /**
     * synchronized guards the HashMaps, which are not thread-safe. Without one lock around the
     * lookup and the insert, two threads could each create an inner map for the same id, and one
     * registration would be lost.
     */
    public synchronized void registerContentProtectionIntegration(String integrationId, KeySystemId keySystemId, ContentProtectionIntegrationFactory factory) {
        Map<KeySystemId, ContentProtectionIntegrationFactory> byKeySystem = factories.get(integrationId);
        if (byKeySystem == null) {
            byKeySystem = new HashMap<>();
            factories.put(integrationId, byKeySystem);
        }
        // A second registration for the same id and key system replaces the earlier factory.
        byKeySystem.put(keySystemId, factory);
    }
}
