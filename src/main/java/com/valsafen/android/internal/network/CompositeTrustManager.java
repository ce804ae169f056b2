/*
 * Judges certificate chains against the platform's default trust store first and, when a custom
 * KeyStore was supplied, against trust material from that store as a second chance. A chain passes
 * if either manager accepts it; with no custom store it behaves exactly like the default manager.
 * Accepted issuers are the default manager's list followed by the custom manager's.
 */
package com.valsafen.android.internal.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CompositeTrustManager implements X509TrustManager {
    private X509TrustManager defaultTrustManager;
    private X509TrustManager customTrustManager;

    public CompositeTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        // A null KeyStore makes TrustManagerFactory use the system's installed CA certificates.
        this.defaultTrustManager = createTrustManager(null);
        this.customTrustManager = null;
    }

    public CompositeTrustManager(KeyStore customKeyStore) throws NoSuchAlgorithmException, KeyStoreException {
        this.defaultTrustManager = createTrustManager(null);
        this.customTrustManager = createTrustManager(customKeyStore);
    }

    /**
     * Returns the first X509TrustManager the factory produces for the given store and throws
     * KeyStoreException if it yields none.
     */
    public final X509TrustManager createTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new KeyStoreException("Unable to create trustmanager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        try {
            // When the default manager rejects the chain, the custom manager's verdict decides and
            // its own exception propagates if it also rejects; the default's exception is rethrown
            // only when no custom manager exists.
            this.defaultTrustManager.checkClientTrusted(x509Certificates, s);
        } catch (CertificateException e) {
            if (this.customTrustManager != null) {
                this.customTrustManager.checkClientTrusted(x509Certificates, s);
            } else {
                throw e;
            }
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        try {
            this.defaultTrustManager.checkServerTrusted(x509Certificates, s);
        } catch (CertificateException e) {
            if (this.customTrustManager != null) {
                this.customTrustManager.checkServerTrusted(x509Certificates, s);
            } else {
                throw e;
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (this.customTrustManager == null) {
            return this.defaultTrustManager.getAcceptedIssuers();
        }
        else {
            return concatArrays(defaultTrustManager.getAcceptedIssuers(), customTrustManager.getAcceptedIssuers());
        }
    }

    /**
     * Example: arrays of 3 and 2 issuers give a 5-element array with the first array's items at
     * 0..2 and the second's at 3..4; the result keeps the runtime component type of array1.
     */
    public static <T> T[] concatArrays(T[] array1, T[] array2) {
        T[] result = Arrays.copyOf(array1, array1.length + array2.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);

        return result;
    }
}
