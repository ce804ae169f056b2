/*
 * One eagerly created, process-wide instance maps each key id to the key set id of its offline
 * license. The map is a ConcurrentHashMap, so threads can save and look up without locking.
 */
package com.valsafen.mediacodec.bridge;

import android.media.MediaDrm;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Key set ids of the offline licenses stored in this process, by key id. */
public final class DrmOfflineSessionStorage {
    private static final DrmOfflineSessionStorage instance = new DrmOfflineSessionStorage();
    private final Map<UUID, byte[]> keySetIds = new ConcurrentHashMap<>();

    private DrmOfflineSessionStorage() {
    }

    public static DrmOfflineSessionStorage getInstance() {
        return instance;
    }

    public byte[] getOfflineKeySetId(UUID keyId) {
        // Returns null when no license was saved for the key id.
        return keySetIds.get(keyId);
    }

    /** Records the license's key set id for each of its key ids. */
    public void saveSessions(List<UUID> keyIds, byte[] keySetId, MediaDrm mediaDrm) {
        for (UUID keyId : keyIds) {
            // Each key id gets its own clone, so later changes to the caller's array or to one
            // entry affect no other; a repeated key id replaces the earlier entry.
            keySetIds.put(keyId, keySetId.clone());
        }
    }
}
