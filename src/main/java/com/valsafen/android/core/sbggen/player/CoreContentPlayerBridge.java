/*
 * Implements the content player contract as a stateless proxy. Each method packs its arguments in
 * order into an Object array, makes one call to com.pelmeria.Runtime.callJSMethod with the script
 * method's name and the Java class expected back, and casts the result. The class has no fields,
 * so all player state, including source, listeners and tracks, lives on the script side. Several
 * features come in two forms, a public API type and a bridge type: Date and epoch, ReadyState and
 * int, ResultCallback and Callback<String>, and two TimeRanges classes. Each form is forwarded
 * under its own script name, except for the overloaded setSource, reset and destroy.
 */
package com.valsafen.android.core.sbggen.player;

import android.view.Surface;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;
import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.hesp.HespApi;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.core.jsenv.http.HttpClientBridge;
import com.valsafen.android.core.player.Callback;
import com.valsafen.android.core.player.CoreContentPlayer;
import com.valsafen.android.core.player.TimeRanges;
import com.valsafen.android.core.player.abr.AbrControllerBridge;
import com.valsafen.android.core.player.configuration.PlayerConfiguration;
import com.valsafen.android.core.player.metrics.MetricsBridge;
import com.valsafen.android.core.player.track.MediaPlayerContainer;
import com.valsafen.android.core.player.track.MediaTrackListBridge;
import com.valsafen.android.core.player.track.texttrack.TextTrackListBridge;
import com.valsafen.android.internal.util.ResultCallback;

import java.util.Date;

/**
 * The core content player: every method body is forwarded to the JavaScript object of the bundle
 * named here, like the other bridges in core.sbggen.
 */
@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class CoreContentPlayerBridge implements NativeScriptHashCodeProvider, CoreContentPlayer {
	/**
	 * The constructor registers this instance with the runtime, so the registration comes before
	 * every forwarded call made on it.
	 */
	public CoreContentPlayerBridge() {
		super();
		com.pelmeria.Runtime.initInstance(this);
	}

	/**
	 * super is Object here, so this method and hashCode__super give identity-based results under
	 * their own names.
	 */
	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	@Override
	public PreloadType getPreload() {
		// Zero-argument calls still pass an empty array, and the class argument names the Java
		// type that the result is cast to below.
		java.lang.Object[] args = new java.lang.Object[0];
		return (PreloadType) com.pelmeria.Runtime.callJSMethod(this, "getPreload", PreloadType.class, args);
	}

	@Override
	public void setPreload(PreloadType preload) {
		java.lang.Object[] args = new java.lang.Object[1];
		// Argument order in the array must match the script method's parameters.
		args[0] = preload;
		com.pelmeria.Runtime.callJSMethod(this, "setPreload", void.class, args);
	}

	@Override
	public Abr getAbr() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (Abr) com.pelmeria.Runtime.callJSMethod(this, "getAbr", Abr.class, args);
	}

	@Override
	public HespApi getHespApi() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (HespApi) com.pelmeria.Runtime.callJSMethod(this, "getHespApi", HespApi.class, args);
	}

	@Override
	public Metrics getMetrics() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (Metrics) com.pelmeria.Runtime.callJSMethod(this, "getMetrics", Metrics.class, args);
	}

	@Override
	public void setSurface(Surface surface) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = surface;
		com.pelmeria.Runtime.callJSMethod(this, "setSurface", void.class, args);
	}

	@Override
	public void setSource(SourceDescription sourceDescription, ValsaFenConfig config, ResultCallback<Void> callback) {
		java.lang.Object[] args = new java.lang.Object[3];
		args[0] = sourceDescription;
		args[1] = config;
		args[2] = callback;
		// The outcome comes back through callback; this call itself returns nothing.
		com.pelmeria.Runtime.callJSMethod(this, "setSource", void.class, args);
	}

	@Override
	public double getVolume() {
		java.lang.Object[] args = new java.lang.Object[0];
		// The cast unboxes the returned Object, so a null result throws NullPointerException
		// instead of giving 0.
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getVolume", double.class, args);
	}

	@Override
	public void setVolume(double volume) {
		java.lang.Object[] args = new java.lang.Object[1];
		// The double is autoboxed to Double so it fits the Object array.
		args[0] = volume;
		com.pelmeria.Runtime.callJSMethod(this, "setVolume", void.class, args);
	}

	@Override
	public boolean isMuted() {
		java.lang.Object[] args = new java.lang.Object[0];
		// As with the double getters, a null result fails when it is unboxed to boolean.
		return (boolean) com.pelmeria.Runtime.callJSMethod(this, "isMuted", boolean.class, args);
	}

	@Override
	public void setMuted(boolean muted) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = muted;
		com.pelmeria.Runtime.callJSMethod(this, "setMuted", void.class, args);
	}

	@Override
	public double getPlaybackRate() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getPlaybackRate", double.class, args);
	}

	@Override
	public void setPlaybackRate(double playbackRate) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = playbackRate;
		com.pelmeria.Runtime.callJSMethod(this, "setPlaybackRate", void.class, args);
	}

	@Override
	public void setAspectRatio(AspectRatio aspect) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = aspect;
		com.pelmeria.Runtime.callJSMethod(this, "setAspectRatio", void.class, args);
	}

	@Override
	public double getDuration() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getDuration", double.class, args);
	}

	@Override
	public double getCurrentTime() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getCurrentTime", double.class, args);
	}

	@Override
	public void setCurrentTime(double currentTime) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = currentTime;
		com.pelmeria.Runtime.callJSMethod(this, "setCurrentTime", void.class, args);
	}

	@Override
	public void play() {
		java.lang.Object[] args = new java.lang.Object[0];
		com.pelmeria.Runtime.callJSMethod(this, "play", void.class, args);
	}

	@Override
	public void pause() {
		java.lang.Object[] args = new java.lang.Object[0];
		com.pelmeria.Runtime.callJSMethod(this, "pause", void.class, args);
	}

	@Override
	public boolean isPaused() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (boolean) com.pelmeria.Runtime.callJSMethod(this, "isPaused", boolean.class, args);
	}

	@Override
	public boolean isEnded() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (boolean) com.pelmeria.Runtime.callJSMethod(this, "isEnded", boolean.class, args);
	}

	@Override
	public boolean isSeeking() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (boolean) com.pelmeria.Runtime.callJSMethod(this, "isSeeking", boolean.class, args);
	}

	@Override
	public com.valsafen.android.api.timerange.TimeRanges getSeekable() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (com.valsafen.android.api.timerange.TimeRanges) com.pelmeria.Runtime.callJSMethod(this, "getSeekable", com.valsafen.android.api.timerange.TimeRanges.class, args);
	}

	@Override
	public com.valsafen.android.api.timerange.TimeRanges getBuffered() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (com.valsafen.android.api.timerange.TimeRanges) com.pelmeria.Runtime.callJSMethod(this, "getBuffered", com.valsafen.android.api.timerange.TimeRanges.class, args);
	}

	@Override
	public Date getCurrentProgramDateTime() {
		java.lang.Object[] args = new java.lang.Object[0];
		// Date.class asks for a Date result; the epoch variant further down asks for a Long
		// instead.
		return (Date) com.pelmeria.Runtime.callJSMethod(this, "getCurrentProgramDateTime", Date.class, args);
	}

	@Override
	public void setCurrentProgramDateTime(Date date) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = date;
		com.pelmeria.Runtime.callJSMethod(this, "setCurrentProgramDateTime", void.class, args);
	}

	@Override
	public com.valsafen.android.api.timerange.TimeRanges getPlayed() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (com.valsafen.android.api.timerange.TimeRanges) com.pelmeria.Runtime.callJSMethod(this, "getPlayed", com.valsafen.android.api.timerange.TimeRanges.class, args);
	}

	@Override
	public ReadyState getReadyState() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (ReadyState) com.pelmeria.Runtime.callJSMethod(this, "getReadyState", ReadyState.class, args);
	}

	@Override
	public void reset(ResultCallback<Void> callback) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = callback;
		com.pelmeria.Runtime.callJSMethod(this, "reset", void.class, args);
	}

	@Override
	public void destroy(ResultCallback<Void> callback) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = callback;
		com.pelmeria.Runtime.callJSMethod(this, "destroy", void.class, args);
	}

	@Override
	public String getError() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getError", String.class, args);
	}

	@Override
	public int getVideoWidth() {
		java.lang.Object[] args = new java.lang.Object[0];
		// Unboxed int result; a null result fails here as it does in the other primitive getters.
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getVideoWidth", int.class, args);
	}

	@Override
	public int getVideoHeight() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getVideoHeight", int.class, args);
	}

	@Override
	public void initJs(PlayerConfiguration playerConfig, MediaPlayerContainer mediaPlayerContainer, HttpClientBridge httpClientBridge) {
		java.lang.Object[] args = new java.lang.Object[3];
		args[0] = playerConfig;
		args[1] = mediaPlayerContainer;
		args[2] = httpClientBridge;
		com.pelmeria.Runtime.callJSMethod(this, "initJs", void.class, args);
	}

	@Override
	public AbrControllerBridge getAbrControllerBridge() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (AbrControllerBridge) com.pelmeria.Runtime.callJSMethod(this, "getAbrControllerBridge", AbrControllerBridge.class, args);
	}

	@Override
	public void setPreloadString(String value) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = value;
		com.pelmeria.Runtime.callJSMethod(this, "setPreloadString", void.class, args);
	}

	@Override
	public String getPreloadString() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getPreloadString", String.class, args);
	}

	@Override
	public void setSource(String endpoint, String source, Callback<String> callback) {
		java.lang.Object[] args = new java.lang.Object[3];
		args[0] = endpoint;
		args[1] = source;
		args[2] = callback;
		com.pelmeria.Runtime.callJSMethod(this, "setSource", void.class, args);
	}

	@Override
	public TimeRanges getSeekableBridge() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (TimeRanges) com.pelmeria.Runtime.callJSMethod(this, "getSeekableBridge", TimeRanges.class, args);
	}

	@Override
	public TimeRanges getBufferedBridge() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (TimeRanges) com.pelmeria.Runtime.callJSMethod(this, "getBufferedBridge", TimeRanges.class, args);
	}

	@Override
	public TimeRanges getPlayedBridge() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (TimeRanges) com.pelmeria.Runtime.callJSMethod(this, "getPlayedBridge", TimeRanges.class, args);
	}

	@Override
	public int getReadyStateNum() {
		java.lang.Object[] args = new java.lang.Object[0];
		// Numeric ready state, next to getReadyState(), which asks for the ReadyState type.
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getReadyStateNum", int.class, args);
	}

	@Override
	public void reset(Callback<String> callback) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = callback;
		com.pelmeria.Runtime.callJSMethod(this, "reset", void.class, args);
	}

	@Override
	public Long getCurrentProgramDateTimeEpoch() {
		java.lang.Object[] args = new java.lang.Object[0];
		// The return is a boxed Long, so unlike the int and double getters, a null result passes
		// through to the caller.
		return (Long) com.pelmeria.Runtime.callJSMethod(this, "getCurrentProgramDateTimeEpoch", Long.class, args);
	}

	@Override
	public void setCurrentProgramDateTimeEpoch(long dateTimeEpoch) {
		java.lang.Object[] args = new java.lang.Object[1];
		// The long is autoboxed to Long for the array.
		args[0] = dateTimeEpoch;
		com.pelmeria.Runtime.callJSMethod(this, "setCurrentProgramDateTimeEpoch", void.class, args);
	}

	@Override
	public void destroy(Callback<String> callback) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = callback;
		com.pelmeria.Runtime.callJSMethod(this, "destroy", void.class, args);
	}

	@Override
	public void setEventsListener(EventsListener eventsListener) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = eventsListener;
		com.pelmeria.Runtime.callJSMethod(this, "setEventsListener", void.class, args);
	}

	@Override
	public MetricsBridge getMetricsBridge() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (MetricsBridge) com.pelmeria.Runtime.callJSMethod(this, "getMetricsBridge", MetricsBridge.class, args);
	}

	@Override
	public MediaTrackListBridge getVideoTrackListBridge() {
		// The video and audio lists share the MediaTrackListBridge type; only the script method
		// name selects which list comes back.
		java.lang.Object[] args = new java.lang.Object[0];
		return (MediaTrackListBridge) com.pelmeria.Runtime.callJSMethod(this, "getVideoTrackListBridge", MediaTrackListBridge.class, args);
	}

	@Override
	public MediaTrackListBridge getAudioTrackListBridge() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (MediaTrackListBridge) com.pelmeria.Runtime.callJSMethod(this, "getAudioTrackListBridge", MediaTrackListBridge.class, args);
	}

	@Override
	public TextTrackListBridge getTextTrackListBridge() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (TextTrackListBridge) com.pelmeria.Runtime.callJSMethod(this, "getTextTrackListBridge", TextTrackListBridge.class, args);
	}
}
