/*
 * Maintains one process-wide SSL socket factory and trust manager that can be extended with a
 * custom KeyStore. The constructor starts from the platform default socket factory, then tries to
 * reload a KeyStore persisted by an earlier run; on success, applyKeyStore replaces both the trust
 * manager and the socket factory. setCustomKeyStore applies a new store at once and writes it to
 * two files under the app's files directory, one for the store bytes and one for its type name, so
 * the next launch can restore it. If nothing is restored, the trust manager is a
 * CompositeTrustManager over the default store alone.
 */
package com.valsafen.android.internal.network;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslContextManager {
    private final Context appContext;
    /**
     * Replaced by applyKeyStore with a factory from a TLS context built on the composite trust
     * manager.
     */
    private SSLSocketFactory socketFactory;
    /**
     * Stays null if building the default CompositeTrustManager fails in the constructor, in which
     * case getX509TrustManager returns null.
     */
    private X509TrustManager x509TrustManager;
    private static SslContextManager singleton;
    private final File persistentKeyStoreFile;
    private final File persistentKeyStoreTypeFile;
    private static String TAG = "SSLContext";

    public SslContextManager(Context context) {
        this.appContext = context;
        this.socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        // Both file fields must be set before loadPersistedKeyStore runs, since it reads them.
        this.persistentKeyStoreFile = getKeyStoreFile();
        this.persistentKeyStoreTypeFile = getKeyStoreTypeFile();
        loadPersistedKeyStore(); //overrides defaults if a persisted keystore is found
        if (this.x509TrustManager == null) {
            try {
                this.x509TrustManager = new CompositeTrustManager();
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                Log.d(TAG, "Failed to initialise SSLContext");
            }
        }
    }

    /**
     * Returns null when no instance exists yet and context is null; once an instance exists, later
     * calls return it and ignore their context argument.
     */
    public static  synchronized SslContextManager getSharedInstance(Context context) {
        if (singleton == null) {
            if (context == null) {
                return null;
            }
            singleton = new SslContextManager(context);
        }
        return singleton;
    }

    public final File getKeyStoreFile() {
        File keyStoreFile = new File(appContext.getFilesDir() + "/theostorage/sslContextKeyStore.ks");
        // mkdirs returns false both when creation fails and when the directory already exists, so
        // its result is not used; a missing directory surfaces later as an IOException on read or
        // write.
        boolean ignoredDirCreated = keyStoreFile.getParentFile().mkdirs();
        return keyStoreFile;
    }

    public final File getKeyStoreTypeFile() {
        File keyStoreFile = new File(appContext.getFilesDir() + "/theostorage/sslContextKeyStoreType.ks");
        boolean ignoredDirCreated = keyStoreFile.getParentFile().mkdirs();
        return keyStoreFile;
    }

    /**
     * Loads the persisted keystore of a previous application session
     * No exception is thrown if no keystore could be found or loaded, the default is used
     **/
    public final void loadPersistedKeyStore() {
        // Returns early only when both files are missing; if just one exists, opening the other
        // throws an IOException that the catch below absorbs, leaving the defaults in place.
        if (!persistentKeyStoreTypeFile.exists() && ! persistentKeyStoreFile.exists()) {
            return;
        }
        ObjectInputStream keyStoreTypeStream = null;
        FileInputStream keyStoreInputStream = null;
        try {
            keyStoreTypeStream = new ObjectInputStream(new FileInputStream(persistentKeyStoreTypeFile));
            // The type name written by persistKeyStore selects the KeyStore implementation, so the
            // bytes are parsed in the format they were written in.
            KeyStore keyStore = KeyStore.getInstance(keyStoreTypeStream.readUTF());
            keyStoreInputStream = new FileInputStream(persistentKeyStoreFile);
            // A null password loads the store without an integrity check, matching the null
            // password used when storing.
            keyStore.load(keyStoreInputStream, null);
            //apply keystore if loaded without exceptions
            applyKeyStore(keyStore);
        } catch (IOException | KeyManagementException | KeyStoreException | CertificateException | NoSuchAlgorithmException e) {
            //when this happens the default keystore will be used.
        } finally {
            closeQuietly(keyStoreTypeStream);
            closeQuietly(keyStoreInputStream);
        }
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getX509TrustManager() { return x509TrustManager; }

    /**
     * Applying comes before persisting, so a store that cannot be applied throws and is never
     * written to disk.
     */
    public void setCustomKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        applyKeyStore(keyStore);
        persistKeyStore(keyStore);
    }

    public final void applyKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
    // prefer composite trustmanager over trustmanager created from keystore
            this.x509TrustManager = new CompositeTrustManager(keyStore);
            TrustManager[] trustManagers = new TrustManager[] {this.x509TrustManager};
            // Each call builds a fresh TLS context, so sockets from the previous factory keep
            // their old trust manager.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            this.socketFactory = sslContext.getSocketFactory();
    }

    /**
     * Stores two files, one for the javakeystore itself and one for the used keystore algorithm.
     * **/
    public final void persistKeyStore(KeyStore keyStore) {
        OutputStream keyOutputStream = null;
        ObjectOutputStream keyStoreTypeOutputStream = null;
        try {
            keyOutputStream = new FileOutputStream(persistentKeyStoreFile);
            keyStore.store(keyOutputStream, null);
            keyStoreTypeOutputStream = new ObjectOutputStream(new FileOutputStream(persistentKeyStoreTypeFile));
            keyStoreTypeOutputStream.writeUTF(keyStore.getType());
            // Closed here so that the type name is flushed inside the try, where a write failure
            // is still caught; the finally block closes it again.
            keyStoreTypeOutputStream.close();
        } catch (KeyStoreException | NoSuchAlgorithmException | IOException | CertificateException e) {
            // Failures are only printed; if the store file was written but the type file was not,
            // the next launch finds a single file and keeps the defaults.
            e.printStackTrace();
        } finally {
            closeQuietly(keyOutputStream);
            closeQuietly(keyStoreTypeOutputStream);
        }
    }

    /**
     * Swallows IOException from close, so cleanup in a finally block cannot replace the outcome of
     * its try block.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
