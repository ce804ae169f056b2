// Stand-in for the SAP CDC (Gigya) Android SDK (not served): the logged-in account's session identity.
package com.gigya.android.sdk.account.models;

/**
 * Holds only the session identity, while the SDK's account also carries the user's profile and
 * data.
 */
public class GigyaAccount {
    private final String uid;
    private final String uidSignature;
    private final Long signatureTimestamp;

    public GigyaAccount(String uid, String uidSignature, Long signatureTimestamp) {
        this.uid = uid;
        this.uidSignature = uidSignature;
        this.signatureTimestamp = signatureTimestamp;
    }

    public String getUID() { return uid; }

    public String getUIDSignature() { return uidSignature; }

    public Long getSignatureTimestamp() { return signatureTimestamp; }
}
