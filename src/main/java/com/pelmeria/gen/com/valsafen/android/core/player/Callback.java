/*
 * Implements the player Callback for Object results by forwarding onSuccess and onError, with
 * their arguments in order, to the script object through Runtime.callJSMethod.
 */
package com.pelmeria.gen.com.valsafen.android.core.player;

public class Callback implements com.pelmeria.NativeScriptHashCodeProvider, com.valsafen.android.core.player.Callback<java.lang.Object> {
	public Callback(){
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public void onSuccess(java.lang.Object p0)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = p0;
		com.pelmeria.Runtime.callJSMethod(this, "onSuccess", void.class, args);
	}

	/**
	 * The error code and the message go across as two separate arguments, with the code first.
	 */
	public void onError(com.valsafen.android.api.error.ErrorCode p0, java.lang.String p1)  {
		java.lang.Object[] args = new java.lang.Object[2];
		args[0] = p0;
		args[1] = p1;
		com.pelmeria.Runtime.callJSMethod(this, "onError", void.class, args);
	}
}
