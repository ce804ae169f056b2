/*
 * Event of type DRMOFFLINESESSION carrying the key ids of an offline license and a
 * CachingTaskError, both stored exactly as given to the constructor.
 */
package com.valsafen.mediacodec.event;

import com.valsafen.android.api.cache.CachingTaskError;

import java.util.List;
import java.util.UUID;

/** Outcome of storing an offline license: the stored key ids, or the error. */
public class DrmOfflineSessionEvent extends Event {
    private final List<UUID> keyIds;
    private final CachingTaskError error;

    public DrmOfflineSessionEvent(List<UUID> keyIds, CachingTaskError error) {
        super(MediaControllerEventTypes.DRMOFFLINESESSION);
        this.keyIds = keyIds;
        this.error = error;
    }

    public List<UUID> getKeyIds() {
        return keyIds;
    }

    public CachingTaskError getError() {
        return error;
    }
}
