/*
 * Reads four latency values from a script object and has getters only. Each getter sends an empty
 * argument array to Runtime.callJSMethod with this instance and double.class, then unboxes the
 * result.
 */
package com.valsafen.android.core.sbggen.player.hesp;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class HespLatencyConfigurationBridge implements NativeScriptHashCodeProvider, com.valsafen.android.api.hesp.HespLatencyConfiguration {
	public HespLatencyConfigurationBridge() {
		super();

		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public double getMaxOffset() {
		java.lang.Object[] args = new Object[0];
		// Casting Object to double requires a Double: null throws NullPointerException, and an
		// Integer or any other type throws ClassCastException.
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getMaxOffset", double.class, args);
	}

	public double getTarget() {
		java.lang.Object[] args = new Object[0];
		// Like getMaxOffset, this getter asks for double.class and unboxes the result.
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getTarget", double.class, args);
	}

	public double getWindowEnd() {
		java.lang.Object[] args = new Object[0];
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getWindowEnd", double.class, args);
	}

	public double getWindowStart() {
		java.lang.Object[] args = new Object[0];
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getWindowStart", double.class, args);
	}

}
