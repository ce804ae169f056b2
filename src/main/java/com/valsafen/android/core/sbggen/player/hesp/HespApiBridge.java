/*
 * Forwards a live-playback latency API to a script object. Each method packs its arguments into an
 * Object array and calls Runtime.callJSMethod with this instance, its own name and the expected
 * return class, then casts the result to the interface's type. Listeners are registered and
 * removed by passing the listener object itself as the only argument.
 */
package com.valsafen.android.core.sbggen.player.hesp;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class HespApiBridge implements NativeScriptHashCodeProvider, com.valsafen.android.api.hesp.HespApi {
	public HespApiBridge() {
		super();

		// Binds this instance in the runtime once construction is done; every method below passes
		// this same instance.
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public void goLive() {
		java.lang.Object[] args = new Object[0];
		com.pelmeria.Runtime.callJSMethod(this, "goLive", void.class, args);
	}

	public boolean isLive() {
		java.lang.Object[] args = new Object[0];
		// The cast unboxes a Boolean: a null result throws NullPointerException.
		return (boolean) com.pelmeria.Runtime.callJSMethod(this, "isLive", boolean.class, args);
	}

	public void addEventListener(com.valsafen.android.api.hesp.HespApi.EventListener listener) {
		java.lang.Object[] args = new Object[1];
		// The listener reference goes into the array unchanged, and removeEventListener sends its
		// listener the same way.
		args[0] = listener;
		com.pelmeria.Runtime.callJSMethod(this, "addEventListener", void.class, args);
	}

	@Override
	public java.lang.Double getCurrentLatency() {
		java.lang.Object[] args = new Object[0];
		// The boxed Double return type lets null through, whereas a primitive double cast would
		// throw.
		return (java.lang.Double) com.pelmeria.Runtime.callJSMethod(this, "getCurrentLatency", java.lang.Double.class, args);
	}

	@Override
	public java.lang.Double getCurrentServerLiveTime() {
		java.lang.Object[] args = new Object[0];
		return (java.lang.Double) com.pelmeria.Runtime.callJSMethod(this, "getCurrentServerLiveTime", java.lang.Double.class, args);
	}

	@Override
	public com.valsafen.android.api.hesp.HespLatencyConfiguration getLatency() {
		java.lang.Object[] args = new Object[0];
		// The result must be a HespLatencyConfiguration instance, or null; any other type throws
		// ClassCastException at this cast.
		return (com.valsafen.android.api.hesp.HespLatencyConfiguration) com.pelmeria.Runtime.callJSMethod(this, "getLatency", com.valsafen.android.api.hesp.HespLatencyConfiguration.class, args);
	}

	@Override
	public org.json.JSONObject getManifest() {
		java.lang.Object[] args = new Object[0];
		// The result is cast to org.json.JSONObject, so a manifest in any other form fails here
		// with ClassCastException.
		return (org.json.JSONObject) com.pelmeria.Runtime.callJSMethod(this, "getManifest", org.json.JSONObject.class, args);
	}

	@Override
	public void removeEventListener(com.valsafen.android.api.hesp.HespApi.EventListener listener) {
		java.lang.Object[] args = new Object[1];
		args[0] = listener;
		com.pelmeria.Runtime.callJSMethod(this, "removeEventListener", void.class, args);
	}

	@Override
	public void setLatency(com.valsafen.android.api.hesp.HespLatencyConfiguration configuration) {
		java.lang.Object[] args = new Object[1];
		// The configuration object is passed by reference as the single argument.
		args[0] = configuration;
		com.pelmeria.Runtime.callJSMethod(this, "setLatency", void.class, args);
	}

}
