/*
 * Carries an error code and message to ERROR listeners; the constructor fixes the type, so this
 * event can never be sent under any other type.
 */
package com.valsafen.mediacodec.event;

import com.valsafen.android.api.error.ErrorCode;

public class ErrorEvent extends Event {
    private final ErrorCode errorCode;
    private final String message;

    public ErrorEvent(ErrorCode errorCode, String message) {
        super(MediaControllerEventTypes.ERROR);
        this.errorCode = errorCode;
        this.message = message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
