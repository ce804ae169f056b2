/*
 * Forwards list access for text tracks, an item by index, the length and a listener, to a
 * JavaScript object in player.bundle.js through com.pelmeria.Runtime.callJSMethod. The constructor
 * hands the instance to the Runtime first; no Java-side state is kept.
 */
package com.valsafen.android.core.sbggen.player.track.texttrack;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class TextTrackListBridge implements NativeScriptHashCodeProvider,
		com.valsafen.android.core.player.track.texttrack.TextTrackListBridge {
	public TextTrackListBridge() {
		super();

		// Gives the instance to the Runtime before getItem or getLength can forward a call.
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	/**
	 * The index is autoboxed and sent unchecked; nothing here compares it against getLength, so
	 * out-of-range handling is left to the JavaScript side.
	 */
	public com.valsafen.android.core.player.track.texttrack.TextTrackBridge getItem(int index) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = index;
		return (com.valsafen.android.core.player.track.texttrack.TextTrackBridge) com.pelmeria.Runtime
				.callJSMethod(
						this,
						"getItem",
						com.valsafen.android.core.player.track.texttrack.TextTrackBridge.class,
						args);
	}

	/**
	 * The int cast unboxes the result, so a null length throws NullPointerException.
	 */
	public int getLength() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getLength",
				int.class, args);
	}

	public void setEventsListener(com.valsafen.android.core.player.track.texttrack.TextTrackListBridge.EventsListener listener) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = listener;
		com.pelmeria.Runtime.callJSMethod(this, "setEventsListener", void.class,
				args);
	}
}
