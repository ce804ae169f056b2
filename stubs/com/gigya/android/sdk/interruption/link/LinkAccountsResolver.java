// Stand-in for the SAP CDC (Gigya) Android SDK (not served): the conflicting account and the
// registration token that a link-mode login must carry.
package com.gigya.android.sdk.interruption.link;

import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.interruption.link.models.ConflictingAccounts;

/**
 * Has no linkToSite or linkToSocial methods. Callers finish the link by logging in with loginMode
 * "link" and this regToken.
 */
public class LinkAccountsResolver<A extends GigyaAccount> implements ILinkAccountsResolver {
    private final ConflictingAccounts conflictingAccounts;
    private final String regToken;

    public LinkAccountsResolver(ConflictingAccounts conflictingAccounts, String regToken) {
        this.conflictingAccounts = conflictingAccounts;
        this.regToken = regToken;
    }

    public ConflictingAccounts getConflictingAccounts() { return conflictingAccounts; }

    public String getRegToken() { return regToken; }
}
