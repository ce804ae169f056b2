/*
 * Controls one media track held by a script object: whether it is enabled, which qualities it
 * offers and is playing, and which target qualities it prefers. Each method packs its arguments
 * into an Object array and calls Runtime.callJSMethod with this instance, its own name and the
 * expected return class, then casts the result. Target quality can be set as one quality or as a
 * list, read back as a list, and cleared.
 */
package com.valsafen.android.core.sbggen.player.track;

import com.valsafen.android.core.player.track.QualityBridge;
import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class MediaTrackBridge implements NativeScriptHashCodeProvider, com.valsafen.android.core.player.track.MediaTrackBridge {
	public MediaTrackBridge() {
		super();

		// Registers this instance with the runtime; every method below passes it as the call
		// target.
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public void clearTargetQuality() {
		java.lang.Object[] args = new Object[0];
		// Sends no arguments; the clearing itself happens in the script method named by the
		// string.
		com.pelmeria.Runtime.callJSMethod(this, "clearTargetQuality", void.class, args);
	}

	public boolean getEnabled() {
		java.lang.Object[] args = new Object[0];
		// The cast unboxes a Boolean: a null result throws NullPointerException.
		return (boolean) com.pelmeria.Runtime.callJSMethod(this, "getEnabled", boolean.class, args);
	}

	public int getUid() {
		java.lang.Object[] args = new Object[0];
		return (int) com.pelmeria.Runtime.callJSMethod(this, "getUid", int.class, args);
	}

	public void setEnabled(boolean enabled) {
		java.lang.Object[] args = new Object[1];
		// The boolean is autoboxed to Boolean in the Object array.
		args[0] = enabled;
		com.pelmeria.Runtime.callJSMethod(this, "setEnabled", void.class, args);
	}

	@Override
	public QualityBridge getActiveQuality() {
		java.lang.Object[] args = new Object[0];
		// Casts to the QualityBridge interface, so any implementing object passes, and a null
		// result is returned as null.
		return (QualityBridge) com.pelmeria.Runtime.callJSMethod(this, "getActiveQuality", QualityBridge.class, args);
	}

	@Override
	public java.lang.String getId() {
		java.lang.Object[] args = new Object[0];
		return (java.lang.String) com.pelmeria.Runtime.callJSMethod(this, "getId", java.lang.String.class, args);
	}

	@Override
	public java.lang.String getKind() {
		java.lang.Object[] args = new Object[0];
		return (java.lang.String) com.pelmeria.Runtime.callJSMethod(this, "getKind", java.lang.String.class, args);
	}

	@Override
	public java.lang.String getLabel() {
		java.lang.Object[] args = new Object[0];
		return (java.lang.String) com.pelmeria.Runtime.callJSMethod(this, "getLabel", java.lang.String.class, args);
	}

	@Override
	public java.lang.String getLanguage() {
		java.lang.Object[] args = new Object[0];
		return (java.lang.String) com.pelmeria.Runtime.callJSMethod(this, "getLanguage", java.lang.String.class, args);
	}

	@Override
	@SuppressWarnings("unchecked")
	public java.util.List<QualityBridge> getQualities() {
		java.lang.Object[] args = new Object[0];
		// The raw List.class is passed because a generic class literal does not exist. The cast
		// checks only that the result is a List: a non-QualityBridge element throws
		// ClassCastException later, when the caller reads it as QualityBridge.
		return (java.util.List<QualityBridge>) com.pelmeria.Runtime.callJSMethod(this, "getQualities", java.util.List.class, args);
	}

	@Override
	@SuppressWarnings("unchecked")
	public java.util.List<QualityBridge> getTargetQuality() {
		java.lang.Object[] args = new Object[0];
		// Uses the same unchecked list cast as getQualities, with the same late failure on wrong
		// element types.
		return (java.util.List<QualityBridge>) com.pelmeria.Runtime.callJSMethod(this, "getTargetQuality", java.util.List.class, args);
	}

	@Override
	public void setEventsListener(com.valsafen.android.core.player.track.MediaTrackBridge.EventsListener listener) {
		java.lang.Object[] args = new Object[1];
		args[0] = listener;
		com.pelmeria.Runtime.callJSMethod(this, "setEventsListener", void.class, args);
	}

	@Override
	public void setTargetQualities(java.util.List<QualityBridge> qualities) {
		java.lang.Object[] args = new Object[1];
		// The whole list is placed in args[0] as one argument; it is not spread into separate
		// arguments.
		args[0] = qualities;
		com.pelmeria.Runtime.callJSMethod(this, "setTargetQualities", void.class, args);
	}

	@Override
	public void setTargetQuality(QualityBridge quality) {
		java.lang.Object[] args = new Object[1];
		// Sends a single quality, where setTargetQualities sends a list.
		args[0] = quality;
		com.pelmeria.Runtime.callJSMethod(this, "setTargetQuality", void.class, args);
	}

}
