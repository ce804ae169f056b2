/*
 * Relays two callback forms to the script object through Runtime.callJSMethod: callback with an
 * int and a string, and callbackWithData, which adds a double, a second string and a ByteBuffer.
 */
package com.pelmeria.gen.com.valsafen.mediacodec.util;

public class ListenerCallbackHelper implements com.pelmeria.NativeScriptHashCodeProvider, com.valsafen.mediacodec.util.ListenerCallbackHelper {
	public ListenerCallbackHelper(){
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public void callback(int p0, java.lang.String p1)  {
		java.lang.Object[] args = new java.lang.Object[2];
		args[0] = p0;
		args[1] = p1;
		com.pelmeria.Runtime.callJSMethod(this, "callback", void.class, args);
	}

	public void callbackWithData(int p0, java.lang.String p1, double p2, java.lang.String p3, java.nio.ByteBuffer p4)  {
		// Arguments keep their declared order, with the int and the double boxed, so the receiving
		// side reads them by position.
		java.lang.Object[] args = new java.lang.Object[5];
		args[0] = p0;
		args[1] = p1;
		args[2] = p2;
		args[3] = p3;
		args[4] = p4;
		com.pelmeria.Runtime.callJSMethod(this, "callbackWithData", void.class, args);
	}
}
