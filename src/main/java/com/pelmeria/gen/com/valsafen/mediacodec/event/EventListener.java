/*
 * Forwards each event passed to handleEvent to the script object through Runtime.callJSMethod. The
 * constructor registers the instance with Runtime.initInstance, and the __super methods expose
 * Object's equals and hashCode.
 */
package com.pelmeria.gen.com.valsafen.mediacodec.event;

public class EventListener implements com.pelmeria.NativeScriptHashCodeProvider, com.valsafen.mediacodec.event.EventListener<com.valsafen.mediacodec.event.Event> {
	public EventListener(){
		com.pelmeria.Runtime.initInstance(this);
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public void handleEvent(com.valsafen.mediacodec.event.Event p0)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = p0;
		com.pelmeria.Runtime.callJSMethod(this, "handleEvent", void.class, args);
	}
}
