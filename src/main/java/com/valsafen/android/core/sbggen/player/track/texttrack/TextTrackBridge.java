/*
 * Every method forwards to a JavaScript text-track object in player.bundle.js through
 * com.pelmeria.Runtime.callJSMethod, naming the method, the expected return class and an argument
 * array. The constructor hands the instance to the Runtime before any of these calls can be made.
 * Reads cover track state, identity and descriptive strings, plus the full and the active cue
 * lists; the only writes are setMode and setEventsListener. No values are cached on the Java side,
 * so each getter call makes a fresh call into the Runtime.
 */
package com.valsafen.android.core.sbggen.player.track.texttrack;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class TextTrackBridge implements NativeScriptHashCodeProvider,
		com.valsafen.android.core.player.track.texttrack.TextTrackBridge {
	public TextTrackBridge() {
		super();

		// Runs after the Object constructor so the Runtime has this instance before any forwarding
		// call below is made on it.
		com.pelmeria.Runtime.initInstance(this);
	}

	/**
	 * Gives access to Object.equals, i.e. reference identity, and Object.hashCode below for the
	 * same object.
	 */
	public boolean equals__super(Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	/**
	 * The result is cast to primitive int, so a null result would throw NullPointerException on
	 * unboxing.
	 */
	public int getReadyState() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getReadyState",
				int.class, args);
	}

	/**
	 * Unlike the cue bridges, whose uid is a long, the track uid here is read as int.
	 */
	public int getUid() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getUid", int.class,
				args);
	}

	public boolean isForced() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (boolean) com.pelmeria.Runtime.callJSMethod(this, "isForced",
				boolean.class, args);
	}

	/**
	 * Only the raw List class can be passed as the return type, so the cast to List of
	 * TextTrackCueBridge is unchecked; an element of another type fails with ClassCastException
	 * only when it is read, not here.
	 */
	public java.util.List<com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge> getActiveCues() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (java.util.List<com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge>) com.pelmeria.Runtime
				.callJSMethod(this, "getActiveCues", java.util.List.class, args);
	}

	/**
	 * Same unchecked cast as getActiveCues, but for the track's full cue list.
	 */
	public java.util.List<com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge> getCues() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (java.util.List<com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge>) com.pelmeria.Runtime
				.callJSMethod(this, "getCues", java.util.List.class, args);
	}

	public String getId() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getId",
				String.class, args);
	}

	public String getInBandMetadataTrackDispatchType() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this,
				"getInBandMetadataTrackDispatchType", String.class, args);
	}

	public String getKind() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getKind",
				String.class, args);
	}

	public String getLabel() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getLabel",
				String.class, args);
	}

	public String getLanguage() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getLanguage",
				String.class, args);
	}

	public String getMode() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getMode",
				String.class, args);
	}

	public String getSource() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getSource",
				String.class, args);
	}

	public String getType() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getType",
				String.class, args);
	}

	/**
	 * Passes the Java listener reference through as the single argument; the listener type is the
	 * one nested in the track interface.
	 */
	public void setEventsListener(com.valsafen.android.core.player.track.texttrack.TextTrackBridge.EventsListener listener) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = listener;
		com.pelmeria.Runtime.callJSMethod(this, "setEventsListener", void.class,
				args);
	}

	/**
	 * The mode string goes across unchanged; no value check happens on the Java side.
	 */
	public void setMode(String mode) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = mode;
		com.pelmeria.Runtime.callJSMethod(this, "setMode", void.class, args);
	}
}
