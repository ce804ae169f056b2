/*
 * Describes one video quality level by reading its fields from a script object. Each getter calls
 * Runtime.callJSMethod with this instance, its own name, an empty argument array and the expected
 * return class, then casts the result. Primitive results are unboxed and throw on null, while
 * String results pass null through. A listener setter completes the class.
 */
package com.valsafen.android.core.sbggen.player.track;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class VideoQualityBridge implements NativeScriptHashCodeProvider, com.valsafen.android.core.player.track.VideoQualityBridge {
	public VideoQualityBridge() {
		super();

		// Registers this instance with the runtime before any getter uses it as a target.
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
		// Unboxes a Boolean: a null result throws NullPointerException.
		return (boolean) com.pelmeria.Runtime.callJSMethod(this, "getAvailable", boolean.class, args);
	}

	public int getAverageBandwidth() {
		java.lang.Object[] args = new Object[0];
		// Unboxes an Integer; a Long or Double result throws ClassCastException, because the cast
		// does not convert numbers.
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getAverageBandwidth", int.class, args);
	}

	public int getBandwidth() {
		java.lang.Object[] args = new Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getBandwidth", int.class, args);
	}

	public double getFirstFrame() {
		java.lang.Object[] args = new Object[0];
		// Unboxes a Double: an integral Integer result would throw ClassCastException rather than
		// convert.
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getFirstFrame", double.class, args);
	}

	public double getFrameRate() {
		java.lang.Object[] args = new Object[0];
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getFrameRate", double.class, args);
	}

	public int getHeight() {
		java.lang.Object[] args = new Object[0];
		// Height and width are read in two separate calls, each unboxing an Integer.
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getHeight", int.class, args);
	}

	public int getUid() {
		java.lang.Object[] args = new Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getUid", int.class, args);
	}

	public int getWidth() {
		java.lang.Object[] args = new Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getWidth", int.class, args);
	}

	@Override
	public java.lang.String getCodecs() {
		java.lang.Object[] args = new Object[0];
		// String getters return null unchanged when the script gives null.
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
	public java.lang.String getName() {
		java.lang.Object[] args = new Object[0];
		return (java.lang.String) com.pelmeria.Runtime.callJSMethod(this, "getName", java.lang.String.class, args);
	}

	@Override
	public void setEventsListener(com.valsafen.android.core.player.track.VideoQualityBridge.EventsListener listener) {
		java.lang.Object[] args = new Object[1];
		args[0] = listener;
		// The listener is passed by reference as the single argument.
		com.pelmeria.Runtime.callJSMethod(this, "setEventsListener", void.class, args);
	}

}
