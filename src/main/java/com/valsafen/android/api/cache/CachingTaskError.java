/*
 * Immutable pair of an ErrorCode and a readable description. Both are stored exactly as given,
 * null included.
 */
package com.valsafen.android.api.cache;

import com.valsafen.android.api.error.ErrorCode;

/** Why a caching task failed. */
public class CachingTaskError {
    private final ErrorCode code;
    private final String description;

    /**
     * There is no validation, so the caller chooses the code.
     */
    public CachingTaskError(ErrorCode code, String description) {
        this.code = code;
        this.description = description;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
