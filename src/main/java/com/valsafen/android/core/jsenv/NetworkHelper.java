/*
 * Reports the type of the active network and whether the device is online, using
 * ConnectivityManager. While the active network is Wi-Fi, it also holds Wi-Fi locks that keep the
 * radio in a high-performance or low-latency mode. The constructor looks up the system services,
 * checks for TV UI mode and creates the locks once. onConnect acquires the locks and onDisconnect
 * releases them, and the shared hasWifiLock flag keeps the two calls paired. A failure in a
 * network query, or in acquiring or releasing a lock, sets a per-operation errored flag. After
 * that, the operation is skipped or returns a fixed fallback instead of calling the system again.
 */
package com.valsafen.android.core.jsenv;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class NetworkHelper {
  /**
   * String values that getNetworkType returns; the private constructor keeps the holder from being
   * instantiated.
   */
  public static class ConnectionType {
    private ConnectionType() {}

    static final String none = "none";
    static final String wifi = "wifi";
    static final String cellular = "cellular";
    static final String ethernet = "ethernet";
    static final String bluetooth = "bluetooth";
    static final String wimax = "wimax";
    static final String unknown = "unknown";
    static final String mixed = "mixed";
    static final String other = "other";
  }

  private final ConnectivityManager connectivityManager;
  private final WifiManager wifiManager;
  private final boolean isAndroidTV;

  private WifiManager.WifiLock wifiLockLowLatency;
  private WifiManager.WifiLock wifiLockLowFullHighPerf;
  /**
   * True from a Wi-Fi onConnect until the next onDisconnect; it stops a second onConnect from
   * acquiring twice and turns an unmatched onDisconnect into a no-op.
   */
  private volatile boolean hasWifiLock = false;
  /**
   * Once one of these flags is set, the matching lock is never touched again for the life of this
   * instance.
   */
  private boolean wifiLockLowLatencyErrored;
  private boolean wifiLockLowFullHighPerfErrored;
  /**
   * Once set, isOnline and getNetworkType return their fallback without querying
   * ConnectivityManager.
   */
  private boolean isOnlineErrored;
  private boolean getNetworkTypeErrored;

  /**
   * wifiManager must be assigned before createWifiLock runs, since lock creation goes through it.
   */
  NetworkHelper(Application application) {

    connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
    isAndroidTV = checkAndroidTV(application);
    createWifiLock();

  }

  /**
   * Any exception while reading the UI mode, including a missing service, is treated as not a TV.
   */
  private boolean checkAndroidTV(Application application) {
    try {
      UiModeManager uiModeManager = (UiModeManager) application.getSystemService(Context.UI_MODE_SERVICE);
      if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
        return true;
      }
    } catch (Exception e) {
      logLockOrInfoException(e);
    }
    return false;
  }

  /**
   * The low-latency mode exists only from API 29 (Q), so on older releases wifiLockLowLatency
   * stays null; every later use repeats the same SDK check.
   */
  private void createWifiLock() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !wifiLockLowLatencyErrored) {
      try {
        wifiLockLowLatency = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "theo_wifi_lock");
      } catch (Exception e) {
        wifiLockLowLatencyErrored = true;
        logLockOrInfoException(e);
      }
    }
    if (!wifiLockLowFullHighPerfErrored) {
      try {
        wifiLockLowFullHighPerf = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "theo_wifi_lock");
      } catch (Exception e) {
        logLockOrInfoException(e);
      }
    }
  }

  /**
   * True only on API 26 (O) exactly and only when the device is not in TV mode.
   */
  @SuppressWarnings("unused")
  public boolean couldSufferWifiPowerSaving() {
    return !isAndroidTV && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
  }

  /**
   * From API 23 (M) the result comes from the active network's transports; older releases map the
   * legacy NetworkInfo type, with TYPE_MOBILE_DUN also counting as cellular.
   */
  public String getNetworkType() {
    if (getNetworkTypeErrored) {
      return ConnectionType.unknown;
    }
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // A null capabilities object, for example with no active network, is reported as unknown.
        if (capabilities == null) {
          return ConnectionType.unknown;
        } else {
          // Order decides ties: a network reporting both Wi-Fi and cellular transports yields
          // wifi, and ethernet wins over both.
          if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return ConnectionType.ethernet;
          } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return ConnectionType.bluetooth;
          } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return ConnectionType.wifi;
          } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return ConnectionType.cellular;
          } else {
            return ConnectionType.unknown;
          }
        }
      } else {
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
          return ConnectionType.unknown;
        } else {
          switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
              return ConnectionType.cellular;
            case ConnectivityManager.TYPE_ETHERNET:
              return ConnectionType.ethernet;
            case ConnectivityManager.TYPE_WIFI:
              return ConnectionType.wifi;
            case ConnectivityManager.TYPE_WIMAX:
              return ConnectionType.wimax;
            case ConnectivityManager.TYPE_BLUETOOTH:
              return ConnectionType.bluetooth;
          }
          // Any other legacy type, such as a VPN, falls through to unknown.
          return ConnectionType.unknown;
        }
      }
    } catch (Exception e) {
      // From now on every call returns unknown at once.
      getNetworkTypeErrored = true;
      logLockOrInfoException(e);
      return ConnectionType.unknown;
    }
  }

  /**
   * Online means there is an active NetworkInfo that reports isConnected. On any exception it
   * answers true, and keeps answering true, so a failing query never makes the device look
   * offline.
   */
  public boolean isOnline() {
    if (isOnlineErrored) {
      return true;
    }
    try {
      NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
      return netInfo != null && netInfo.isConnected();
    } catch (Exception e) {
      isOnlineErrored = true;
      logLockOrInfoException(e);
      return true;
    }
  }

  /**
   * Acts only when the current type is wifi and no lock is held. On cellular nothing is acquired
   * and hasWifiLock stays false, so a later onDisconnect returns immediately.
   */
  public synchronized void onConnect() {
    if (getNetworkType().equals(ConnectionType.wifi) && !hasWifiLock) {
      // Set before acquiring; a failed acquire marks that lock as errored, so onDisconnect will
      // skip releasing it.
      hasWifiLock = true;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !wifiLockLowLatencyErrored) {
        try {
          wifiLockLowLatency.acquire();
        } catch (Exception e) {
          wifiLockLowLatencyErrored = true;
          logLockOrInfoException(e);
        }
      }
      if (!wifiLockLowFullHighPerfErrored) {
        try {
          wifiLockLowFullHighPerf.acquire();
        } catch (Exception e) {
          wifiLockLowFullHighPerfErrored = true;
          logLockOrInfoException(e);
        }
      }
    }
  }

  /**
   * Releases only what onConnect took; clearing hasWifiLock first makes repeated calls no-ops.
   */
  @SuppressWarnings("unused")
  public synchronized void onDisconnect() {
    if (!hasWifiLock) {
      return;
    }
    hasWifiLock = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ! wifiLockLowLatencyErrored) {
      try {
        wifiLockLowLatency.release();
      } catch (Exception e) {
        wifiLockLowLatencyErrored = true;
        logLockOrInfoException(e);
      }
    }
    if (!wifiLockLowFullHighPerfErrored) {
      try {
        wifiLockLowFullHighPerf.release();
      } catch (Exception e) {
        wifiLockLowFullHighPerfErrored = true;
        logLockOrInfoException(e);
      }
    }
  }

  private void logLockOrInfoException(Exception e) {
  }
}
