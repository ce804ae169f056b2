/*
 * Exposes adaptive-bitrate settings by forwarding every call to a script object. Each method boxes
 * its arguments into an Object array and passes that array to Runtime.callJSMethod, together with
 * this instance, the method name as a string and the class it should return, then casts the
 * result. The constructor calls Runtime.initInstance once, after super(), and every later call
 * passes that same instance as its target.
 */
package com.valsafen.android.core.sbggen.player.abr;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

/**
 * The annotation names the script bundle whose methods these string names refer to.
 */
@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class AbrControllerBridge implements NativeScriptHashCodeProvider, com.valsafen.android.core.player.abr.AbrControllerBridge {
	public AbrControllerBridge() {
		super();

		// Runs after super() so that the object is fully constructed before it is handed to the
		// runtime.
		com.pelmeria.Runtime.initInstance(this);
	}

	/**
	 * Exposes Object's identity-based equals under a separate name, because this class does not
	 * override equals itself.
	 */
	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public int getBufferLookbackWindow() {
		java.lang.Object[] args = new Object[0];
		// The script method is chosen by the string, not by the Java name, so renaming this method
		// does not change the call. Casting the Object result to int unboxes it: a null result
		// throws NullPointerException, and a non-Integer result throws ClassCastException.
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getBufferLookbackWindow", int.class, args);
	}

	public int getInitialBandwidth() {
		java.lang.Object[] args = new Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getInitialBandwidth", int.class, args);
	}

	public int getTargetBuffer() {
		java.lang.Object[] args = new Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getTargetBuffer", int.class, args);
	}

	public void setBufferLookbackWindow(int lookbackWindow) {
		java.lang.Object[] args = new Object[1];
		// The int is autoboxed to Integer when it is stored in the Object array.
		args[0] = lookbackWindow;
		com.pelmeria.Runtime.callJSMethod(this, "setBufferLookbackWindow", void.class, args);
	}

	public void setTargetBuffer(int targetBuffer) {
		java.lang.Object[] args = new Object[1];
		args[0] = targetBuffer;
		com.pelmeria.Runtime.callJSMethod(this, "setTargetBuffer", void.class, args);
	}

	@Override
	public java.lang.Integer getInitialBitrate() {
		java.lang.Object[] args = new Object[0];
		// Unlike the int getters, the boxed Integer return type lets a null result pass through
		// the cast.
		return (java.lang.Integer) com.pelmeria.Runtime.callJSMethod(this, "getInitialBitrate", java.lang.Integer.class, args);
	}

	@Override
	public com.valsafen.android.core.player.abr.AbrControllerBridge.StrategyType getStrategyType() {
		java.lang.Object[] args = new Object[0];
		return (com.valsafen.android.core.player.abr.AbrControllerBridge.StrategyType) com.pelmeria.Runtime.callJSMethod(this, "getStrategyType", com.valsafen.android.core.player.abr.AbrControllerBridge.StrategyType.class, args);
	}

	@Override
	public void setAbrStrategy(com.valsafen.android.core.player.abr.AbrControllerBridge.StrategyType type, java.lang.Integer value) {
		// Arguments go in declaration order, type first and then value; value may be null because
		// it is a boxed Integer.
		java.lang.Object[] args = new Object[2];
		args[0] = type;
		args[1] = value;
		com.pelmeria.Runtime.callJSMethod(this, "setAbrStrategy", void.class, args);
	}

}
