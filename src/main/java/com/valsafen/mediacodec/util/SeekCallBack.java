/*
 * Reports how a seek ended: it either completed or failed with an error given as text.
 */
package com.valsafen.mediacodec.util;

public interface SeekCallBack {
    void onSeekComplete();

    void onSeekError(String error);
}
