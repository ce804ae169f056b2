// Stand-in for the SAP CDC (Gigya) Android SDK (not served): login callback with its interruptions.
package com.gigya.android.sdk;

import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.api.GigyaApiResponse;
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver;

/**
 * Has only these two interruptions; the SDK's callback also has others, such as pending
 * registration and pending verification.
 */
public abstract class GigyaLoginCallback<A extends GigyaAccount> extends GigyaCallback<A> {
    public void onOperationCanceled() {
    }

    public void onConflictingAccounts(GigyaApiResponse response, ILinkAccountsResolver resolver) {
    }
}
