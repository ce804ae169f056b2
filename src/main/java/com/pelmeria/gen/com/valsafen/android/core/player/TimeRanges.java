/*
 * Answers range queries by forwarding them to the script object. getLength gives the count, and
 * getStart and getEnd take a range index, which is boxed into an argument array for
 * Runtime.callJSMethod.
 */
package com.pelmeria.gen.com.valsafen.android.core.player;

public class TimeRanges implements com.pelmeria.NativeScriptHashCodeProvider, com.valsafen.android.core.player.TimeRanges {
	public TimeRanges(){
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public double getEnd(int p0)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = p0;
		// The result is cast to Double and unboxed, so a null return throws NullPointerException.
		return ((java.lang.Double)com.pelmeria.Runtime.callJSMethod(this, "getEnd", double.class, args)).doubleValue();
	}

	public int getLength()  {
		return ((java.lang.Integer)com.pelmeria.Runtime.callJSMethod(this, "getLength", int.class, new Object[0])).intValue();
	}

	public double getStart(int p0)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = p0;
		return ((java.lang.Double)com.pelmeria.Runtime.callJSMethod(this, "getStart", double.class, args)).doubleValue();
	}
}
