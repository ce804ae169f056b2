/*
 * onBytes gives the length of each chunk placed in the getBuffer buffer. onError sorts failures
 * into NETWORK or TIMEOUT and adds a message.
 */
package com.valsafen.android.core.jsenv.http;

import java.nio.ByteBuffer;

/** A streamed HTTP response body as the scripts read it: bytes arrive in the buffer, then close or error. */
public interface JsStreamSourceBridge {
    void onBytes(int length);

    void onClose();

    ByteBuffer getBuffer();

    void onError(ErrorType type, String message);

    /** Why a stream failed. */
    enum ErrorType {
        NETWORK,
        TIMEOUT
    }
}
