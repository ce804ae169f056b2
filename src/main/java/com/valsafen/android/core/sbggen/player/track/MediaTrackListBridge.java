/*
 * Gives indexed access to media tracks held by a script object, together with their count and a
 * listener hook. Each method calls Runtime.callJSMethod with this instance, its own name, the
 * boxed arguments and the expected return class, then casts the result.
 */
package com.valsafen.android.core.sbggen.player.track;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class MediaTrackListBridge implements NativeScriptHashCodeProvider, com.valsafen.android.core.player.track.MediaTrackListBridge {
	public MediaTrackListBridge() {
		super();

		// Binds this instance in the runtime; getItem and getLength both pass it as their target.
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public com.valsafen.android.core.player.track.MediaTrackBridge getItem(int index) {
		java.lang.Object[] args = new Object[1];
		// The index is boxed and passed with no bounds check on this side. Reading getLength and
		// then fetching an item takes two separate calls.
		args[0] = index;
		// The result is cast to the core MediaTrackBridge interface, not to this package's class
		// of the same name.
		return (com.valsafen.android.core.player.track.MediaTrackBridge) com.pelmeria.Runtime.callJSMethod(this, "getItem", com.valsafen.android.core.player.track.MediaTrackBridge.class, args);
	}

	public int getLength() {
		java.lang.Object[] args = new Object[0];
		// The cast unboxes an Integer, so a null length throws NullPointerException.
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getLength", int.class, args);
	}

	@Override
	public void setEventsListener(com.valsafen.android.core.player.track.MediaTrackListBridge.EventsListener listener) {
		java.lang.Object[] args = new Object[1];
		args[0] = listener;
		com.pelmeria.Runtime.callJSMethod(this, "setEventsListener", void.class, args);
	}

}
