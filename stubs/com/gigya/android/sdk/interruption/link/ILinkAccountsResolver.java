// Stand-in for the SAP CDC (Gigya) Android SDK (not served): resolver handed over on an accounts conflict.
package com.gigya.android.sdk.interruption.link;

public interface ILinkAccountsResolver {
}
