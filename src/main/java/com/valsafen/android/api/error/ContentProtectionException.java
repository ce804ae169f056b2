/*
 * Checked ValsaFenException that also carries the failing DRM request's URL, headers and response
 * body, plus two integer codes. All of these are immutable and stored as given.
 */
package com.valsafen.android.api.error;

/** A DRM error with the failing request's details. */
public class ContentProtectionException extends ValsaFenException {
    private final String url;
    private final int statusCode;
    private final String response;
    private final String headers;
    private final int responseCode;

    /**
     * Argument order matters: statusCode comes before response and responseCode comes last. Both
     * are plain int, so swapping them still compiles.
     */
    public ContentProtectionException(ErrorCode code, String message, String url, int statusCode, String response, String headers, int responseCode) {
        super(code, message);
        this.url = url;
        this.statusCode = statusCode;
        this.response = response;
        this.headers = headers;
        this.responseCode = responseCode;
    }

    public String getUrl() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }

    public String getHeaders() {
        return headers;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
