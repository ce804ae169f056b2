/*
 * Each method forwards its call to a JavaScript object loaded from player.bundle.js by passing a
 * method name, the expected Java return class and an argument array to
 * com.pelmeria.Runtime.callJSMethod; no state is held on the Java side. The constructor hands the
 * instance to the Runtime before any forwarding call can be made on it. Besides the cue timing and
 * listener methods it also exposes date-range fields such as planned duration, start and end dates
 * and the SCTE-35 strings. Getters declared with boxed types (Double, Long) can pass a null result
 * through, while primitive getters unbox their result.
 */
package com.valsafen.android.core.sbggen.player.track.texttrack;

import com.pelmeria.JavaScriptImplementation;
import com.pelmeria.NativeScriptHashCodeProvider;

/**
 * Names the script whose JavaScript code backs every forwarding method in this class.
 */
@JavaScriptImplementation(javaScriptFile = "./player.bundle.js")
public class DateRangeCueBridge implements NativeScriptHashCodeProvider,
		com.valsafen.android.core.player.track.texttrack.DateRangeCueBridge {
	public DateRangeCueBridge() {
		super();

		// Runs right after the Object constructor, so the Runtime has seen this instance before
		// any getter or setter below sends a call for it.
		com.pelmeria.Runtime.initInstance(this);
	}

	/**
	 * Exposes Object.equals, which is plain reference identity, so callers can reach it even if
	 * equality is redefined elsewhere.
	 */
	public boolean equals__super(Object other) {
		return super.equals(other);
	}

	/**
	 * Exposes Object.hashCode, the identity hash, alongside equals__super.
	 */
	public int hashCode__super() {
		return super.hashCode();
	}

	/**
	 * The zero-length array means the JavaScript method gets no arguments; the cast to primitive
	 * double unboxes the returned Object, so a null result throws NullPointerException here.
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
	 * Returns a long uid, cast and unboxed the same way as the double getters.
	 */
	public long getUid() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (long) com.pelmeria.Runtime.callJSMethod(this, "getUid", long.class,
				args);
	}

	public boolean isEndOnNext() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (boolean) com.pelmeria.Runtime.callJSMethod(this, "isEndOnNext",
				boolean.class, args);
	}

	/**
	 * The double is autoboxed into a Double to fit the Object array; nothing is returned.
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

	public String getAttributeClass() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getAttributeClass",
				String.class, args);
	}

	public String getContent() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getContent",
				String.class, args);
	}

	public String getCustomAttributes() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this,
				"getCustomAttributes", String.class, args);
	}

	/**
	 * Declared as Double rather than double, so a missing duration reaches the caller as null
	 * instead of failing on unboxing.
	 */
	public java.lang.Double getDuration() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (java.lang.Double) com.pelmeria.Runtime.callJSMethod(this,
				"getDuration", java.lang.Double.class, args);
	}

	/**
	 * Boxed Long like getStartDate, so an absent end date comes back as null.
	 */
	public java.lang.Long getEndDate() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (java.lang.Long) com.pelmeria.Runtime.callJSMethod(this, "getEndDate",
				java.lang.Long.class, args);
	}

	public String getId() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getId",
				String.class, args);
	}

	public java.lang.Double getPlannedDuration() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (java.lang.Double) com.pelmeria.Runtime.callJSMethod(this,
				"getPlannedDuration", java.lang.Double.class, args);
	}

	public String getScte35Cmd() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getScte35Cmd",
				String.class, args);
	}

	public String getScte35In() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getScte35In",
				String.class, args);
	}

	public String getScte35Out() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getScte35Out",
				String.class, args);
	}

	public java.lang.Long getStartDate() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (java.lang.Long) com.pelmeria.Runtime.callJSMethod(this,
				"getStartDate", java.lang.Long.class, args);
	}

	public String getTrackType() {
		java.lang.Object[] args = new java.lang.Object[0];
		return (String) com.pelmeria.Runtime.callJSMethod(this, "getTrackType",
				String.class, args);
	}

	/**
	 * The listener object itself is placed in the array, so the JavaScript side receives this Java
	 * reference; the type used is the generic cue listener, not one specific to date ranges.
	 */
	public void setEventsListener(com.valsafen.android.core.player.track.texttrack.TextTrackCueBridge.EventsListener listener) {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = listener;
		com.pelmeria.Runtime.callJSMethod(this, "setEventsListener", void.class,
				args);
	}
}
