/*
 * Describes one audio quality level by reading its fields from a script object. Each method packs
 * its arguments, calls Runtime.callJSMethod with this instance, its own name and the expected
 * return class, and then casts the result. Primitive getters unbox the result, while String and
 * Long getters can return null. One setter sends an events listener.
 */
package com.valsafen.android.core.sbggen.player.track;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class AudioQualityBridge implements NativeScriptHashCodeProvider, com.valsafen.android.core.player.track.AudioQualityBridge {
	public AudioQualityBridge() {
		super();

		// Registers the instance with the runtime before any getter can pass it as a target.
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public boolean getAvailable() {
		java.lang.Object[] args = new Object[0];
		// The cast unboxes a Boolean, so a null result throws NullPointerException.
		return (boolean) com.pelmeria.Runtime.callJSMethod(this, "getAvailable", boolean.class, args);
	}

	public int getAverageBandwidth() {
		java.lang.Object[] args = new Object[0];
		// The cast unboxes an Integer; a Long result would throw ClassCastException, because the
		// cast does not narrow.
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getAverageBandwidth", int.class, args);
	}

	public int getBandwidth() {
		java.lang.Object[] args = new Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getBandwidth", int.class, args);
	}

	public int getUid() {
		java.lang.Object[] args = new Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getUid", int.class, args);
	}

	@Override
	public java.lang.String getCodecs() {
		java.lang.Object[] args = new Object[0];
		// Boxed and String getters return null unchanged if the script gives null.
		return (java.lang.String) com.pelmeria.Runtime.callJSMethod(this, "getCodecs", java.lang.String.class, args);
	}

	@Override
	public java.lang.String getId() {
		java.lang.Object[] args = new Object[0];
		return (java.lang.String) com.pelmeria.Runtime.callJSMethod(this, "getId", java.lang.String.class, args);
	}

	@Override
	public java.lang.String getLabel() {
		java.lang.Object[] args = new Object[0];
		return (java.lang.String) com.pelmeria.Runtime.callJSMethod(this, "getLabel", java.lang.String.class, args);
	}

	@Override
	public java.lang.Long getMaxAudioSamplingRate() {
		java.lang.Object[] args = new Object[0];
		// The result must already be a Long or null; an Integer result throws ClassCastException,
		// because casting an Object never widens.
		return (java.lang.Long) com.pelmeria.Runtime.callJSMethod(this, "getMaxAudioSamplingRate", java.lang.Long.class, args);
	}

	@Override
	public java.lang.Long getMinAudioSamplingRate() {
		java.lang.Object[] args = new Object[0];
		return (java.lang.Long) com.pelmeria.Runtime.callJSMethod(this, "getMinAudioSamplingRate", java.lang.Long.class, args);
	}

	@Override
	public java.lang.String getName() {
		java.lang.Object[] args = new Object[0];
		return (java.lang.String) com.pelmeria.Runtime.callJSMethod(this, "getName", java.lang.String.class, args);
	}

	@Override
	public void setEventsListener(com.valsafen.android.core.player.track.AudioQualityBridge.EventsListener listener) {
		java.lang.Object[] args = new Object[1];
		// The listener is the only argument, and it is stored in the array by reference.
		args[0] = listener;
		com.pelmeria.Runtime.callJSMethod(this, "setEventsListener", void.class, args);
	}

}
