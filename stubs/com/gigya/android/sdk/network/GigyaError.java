// Stand-in for the SAP CDC (Gigya) Android SDK (not served): an API error; data is the error JSON
// {errorCode, errorMessage, validationErrors[{errorCode, message, fieldName}]}.
package com.gigya.android.sdk.network;

public class GigyaError {
    private final String data;
    private final int errorCode;
    private final String localizedMessage;

    public GigyaError(String data, int errorCode, String localizedMessage) {
        this.data = data;
        this.errorCode = errorCode;
        this.localizedMessage = localizedMessage;
    }

    public String getData() { return data; }

    public int getErrorCode() { return errorCode; }

    public String getLocalizedMessage() { return localizedMessage; }
}
