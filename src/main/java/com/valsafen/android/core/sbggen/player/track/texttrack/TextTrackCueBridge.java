/*
 * Forwards a plain text-track cue's timing, uid, id, content, track type and listener registration
 * to a JavaScript object in player.bundle.js through com.pelmeria.Runtime.callJSMethod. The
 * constructor hands the instance to the Runtime before any forwarding call. Its methods are a
 * subset of the date-range cue bridge, which adds date-range fields on top of the same timing and
 * listener calls.
 */
package com.valsafen.android.core.sbggen.player.track.texttrack;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class TextTrackCueBridge implements NativeScriptHashCodeProvider,
		com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge {
	public TextTrackCueBridge() {
		super();

		// The Runtime receives the instance here, after Object's constructor, so the forwarding
		// methods below can be used on it.
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	/**
	 * Primitive return type, so the returned Object is unboxed and a null result throws
	 * NullPointerException.
	 */
	public double getEndTime() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getEndTime",
				double.class, args);
	}

	public double getStartTime() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (double) com.pelmeria.Runtime.callJSMethod(this, "getStartTime",
				double.class, args);
	}

	/**
	 * The cue uid is read as a long; the track bridge reads its own uid as int.
	 */
	public long getUid() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (long) com.pelmeria.Runtime.callJSMethod(this, "getUid", long.class,
				args);
	}

	/**
	 * The double is autoboxed into the argument array; the Java side keeps no copy of the new end
	 * time.
	 */
	public void setEndTime(double endTime) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = endTime;
		com.pelmeria.Runtime.callJSMethod(this, "setEndTime", void.class, args);
	}

	public void setStartTime(double startTime) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = startTime;
		com.pelmeria.Runtime.callJSMethod(this, "setStartTime", void.class, args);
	}

	public String getContent() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getContent",
				String.class, args);
	}

	public String getId() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getId",
				String.class, args);
	}

	public String getTrackType() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getTrackType",
				String.class, args);
	}

	/**
	 * The Java listener reference is sent as the single argument.
	 */
	public void setEventsListener(com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge.EventsListener listener) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = listener;
		com.pelmeria.Runtime.callJSMethod(this, "setEventsListener", void.class,
				args);
	}
}
