/*
 * Passes a caller-supplied key store to the SslContextManager shared for the context given at
 * construction. The key store itself is not kept in this object.
 */
package com.valsafen.android.internal.settings;

import android.content.Context;

import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.internal.network.SslContextManager;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

public class SslSettingsImpl implements SslSettings {

    private Context appContext;

    public SslSettingsImpl(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void setKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        // Any of the three checked exceptions raised by the manager reaches the caller unchanged.
        SslContextManager.getSharedInstance(appContext).setCustomKeyStore(keyStore);
    }
}
