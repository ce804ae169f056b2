/*
 * Adapts the stream-source interface to a script object. The constructor registers the instance
 * through Runtime.initInstance. Each interface method packs its arguments into an Object array and
 * passes them to Runtime.callJSMethod under its own name and return type. equals__super and
 * hashCode__super expose Object's own equality and hash.
 */
package com.pelmeria.gen.com.valsafen.android.core.jsenv.http;

public class JsStreamSourceBridge implements com.pelmeria.NativeScriptHashCodeProvider, com.valsafen.android.core.jsenv.http.JsStreamSourceBridge {
	public JsStreamSourceBridge(){
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public void onBytes(int p0)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = p0;
		com.pelmeria.Runtime.callJSMethod(this, "onBytes", void.class, args);
	}

	public void onClose()  {
		java.lang.Object[] args = new java.lang.Object[0];
		com.pelmeria.Runtime.callJSMethod(this, "onClose", void.class, args);
	}

	/**
	 * The result is cast to ByteBuffer, so any other returned type throws ClassCastException.
	 */
	public java.nio.ByteBuffer getBuffer()  {
		return ((java.nio.ByteBuffer)com.pelmeria.Runtime.callJSMethod(this, "getBuffer", java.nio.ByteBuffer.class, new Object[0]));
	}

	public void onError(com.valsafen.android.core.jsenv.http.JsStreamSourceBridge.ErrorType p0, java.lang.String p1)  {
		java.lang.Object[] args = new java.lang.Object[2];
		args[0] = p0;
		args[1] = p1;
		com.pelmeria.Runtime.callJSMethod(this, "onError", void.class, args);
	}
}
