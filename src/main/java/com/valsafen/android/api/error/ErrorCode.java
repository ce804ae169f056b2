/*
 * Nine error codes, each with a fixed integer id used to map numbers back to codes.
 */
package com.valsafen.android.api.error;

/** Error codes of the player. */
public enum ErrorCode {
    MEDIA_LOAD_ERROR(1),
    MEDIA_NOT_SUPPORTED(2),
    MEDIA_DECODE_ERROR(3),
    NETWORK_ERROR(4),
    NETWORK_TIMEOUT(5),
    CONTENT_PROTECTION_ERROR(6),
    CONTENT_PROTECTION_KEY_EXPIRED(7),
    CACHE_CONTENT_PROTECTION_ERROR(8),
    LICENSE_ERROR(9);

    private final int id;

    ErrorCode(int id) {
        this.id = id;
    }

    /** The code with the given id; unknown ids read as MEDIA_LOAD_ERROR. */
    public static ErrorCode fromId(int id) {
        for (ErrorCode code : values()) {
            if (code.id == id) return code;
        }
        // For example, fromId(6) returns CONTENT_PROTECTION_ERROR, while fromId(0) and fromId(42)
        // both end here and look the same as fromId(1).
        return MEDIA_LOAD_ERROR;
    }
}
