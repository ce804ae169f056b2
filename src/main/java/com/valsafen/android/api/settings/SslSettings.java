/*
 * One setter takes a KeyStore and may throw three checked java.security exceptions, which callers
 * must catch or declare.
 */
package com.valsafen.android.api.settings;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

/** Process-wide TLS settings. */
public interface SslSettings {
    void setKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException;
}
