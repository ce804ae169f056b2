/*
 * Event of type DRMREQUEST holding one DrmInfo by reference; getDrmInfo returns that same object,
 * not a copy.
 */
package com.valsafen.mediacodec.event;

import com.valsafen.mediacodec.drm.widevine.DrmInfo;

/** An init segment holds protection data the JS core must request a license for. */
public class DrmRequestEvent extends Event {
    private final DrmInfo drmInfo;

    public DrmRequestEvent(DrmInfo drmInfo) {
        super(MediaControllerEventTypes.DRMREQUEST);
        this.drmInfo = drmInfo;
    }

    public DrmInfo getDrmInfo() {
        return drmInfo;
    }
}
