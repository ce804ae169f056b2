/*
 * Callback that sends a DRM request event for the given DrmInfo.
 */
package com.valsafen.mediacodec.event;

import com.valsafen.mediacodec.drm.widevine.DrmInfo;

public interface DrmRequestEventHelper {
    void dispatchRequestEvent(DrmInfo drmInfo);
}
