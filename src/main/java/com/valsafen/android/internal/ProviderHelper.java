/*
 * Starts Google Play services' asynchronous security provider install on devices below API 21 and
 * relays its outcome to registered listeners. On success each listener gets onProviderInstalled;
 * on failure GoogleApiAvailability decides whether each listener gets onProviderResolvableError
 * with the recovery intent or onProviderInstallerNotAvailable. Adding and removing listeners is
 * synchronized, and the class itself is the ProviderInstaller callback passed in setProvider.
 */
package com.valsafen.android.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import java.util.ArrayList;
import java.util.List;

public class ProviderHelper implements ProviderInstaller.ProviderInstallListener {

    /**
     * Exactly one of the three callbacks is sent per install outcome: success, a failure the user
     * can resolve, or any other failure.
     */
    public interface ProviderHelperListener {
        void onProviderInstalled();

        void onProviderInstallerNotAvailable();

        void onProviderResolvableError(int errorCode, Intent recoveryIntent);
    }

    /**
     * Reassigned as a whole by removeAllListeners rather than cleared, so a loop already running
     * keeps iterating the old list.
     */
    private List<ProviderHelperListener> listeners = new ArrayList<>();

    public ProviderHelper() {
    }

    synchronized public void addListener(ProviderHelperListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        // Example: a code that GoogleApiAvailability reports as user-resolvable goes to
        // onProviderResolvableError with the recovery intent; any other code makes every listener
        // receive onProviderInstallerNotAvailable and the intent is dropped.
        if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
            for (ProviderHelperListener listener : listeners) {
                listener.onProviderResolvableError(errorCode, recoveryIntent);
            }
        } else {
            for (ProviderHelperListener listener : listeners) {
                listener.onProviderInstallerNotAvailable();
            }
        }
    }

    @Override
    public void onProviderInstalled() {
        for (ProviderHelperListener listener : listeners) {
            listener.onProviderInstalled();
        }
    }

    synchronized public void removeAllListeners() {
        listeners = new ArrayList<>();
    }

    synchronized public void removeListener(ProviderHelperListener listener) {
        listeners.remove(listener);
    }

    public void setProvider(Context context) {
        // Below API 21 the install is started asynchronously; on API 21 and above this method does
        // nothing, so no listener callback is triggered from here.
        if (Build.VERSION.SDK_INT < 21) {
            ProviderInstaller.installIfNeededAsync(context, this);
        }

    }
}
