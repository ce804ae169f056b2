/*
 * A call ends either in onSuccess with data or in onError with an ErrorCode and a message.
 */
package com.valsafen.android.core.player;

import com.valsafen.android.api.error.ErrorCode;

/** Result of an asynchronous core call. */
public interface Callback<T> {
    void onSuccess(T data);

    void onError(ErrorCode errorCode, String message);
}
