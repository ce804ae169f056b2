/*
 * Keeps one process-wide ListenerCallbackHelper in a static field. getSharedListenerHelper falls
 * back to a no-op instance while nothing is set, so callers never need a null check.
 */
package com.valsafen.mediacodec.util;

import java.nio.ByteBuffer;

/** Holds the callback helper the JS core hands over; until then callbacks go nowhere. */
public final class SharedCallbackHelper {
    private static final ListenerCallbackHelper NONE = new ListenerCallbackHelper() {
        @Override
        public void callback(int id, String error) {
        }

        @Override
        public void callbackWithData(int id, String error, double value, String text, ByteBuffer data) {
        }
    };
    /**
     * Declared volatile so that a helper set on one thread is seen by readers on other threads.
     */
    private static volatile ListenerCallbackHelper shared;

    private SharedCallbackHelper() {
    }

    public static void setSharedListenerHelper(ListenerCallbackHelper helper) {
        // Passing null puts the no-op helper back in effect.
        shared = helper;
    }

    public static ListenerCallbackHelper getSharedListenerHelper() {
        // The field is read into a local once, so a concurrent reset to null between the check and
        // the return cannot make this method return null.
        ListenerCallbackHelper helper = shared;
        return helper != null ? helper : NONE;
    }
}
