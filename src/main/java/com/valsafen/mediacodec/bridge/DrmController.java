/*
 * Declares how license sessions are opened and offline licenses started for the media controller
 * that returns it from getDrmController.
 */
package com.valsafen.mediacodec.bridge;

import com.valsafen.android.core.player.Callback;

public interface DrmController {
    DrmSession openSession(String sessionType, Callback<DrmSession> callback);

    boolean createDrmOfflineSession(byte[] initData);

    void setCreatingOfflineLicense();
}
