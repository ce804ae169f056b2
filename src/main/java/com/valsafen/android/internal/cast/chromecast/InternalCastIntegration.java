/*
 * Internal contract for a Chromecast integration: it exposes the cast state, error and receiver
 * name, takes a connection callback, and offers start, stop, join, leave and exit calls plus an
 * isCasting check.
 */
package com.valsafen.android.internal.cast.chromecast;

import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.api.cast.chromecast.ChromecastConnectionCallback;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.internal.InternalIntegration;

public interface InternalCastIntegration extends InternalIntegration {
  PlayerCastState getState();
  
  void setConnectionCallback(ChromecastConnectionCallback callback);
  
  void start();

  void stop();

  void join();

  void leave();

  void exit();

  boolean isCasting();
  
  String getReceiverName();
  
  CastError getError();
}
