/*
 * The id ties each reply to one pending request. callbackWithData adds a number, a text and a byte
 * buffer to the same kind of reply.
 */
package com.valsafen.mediacodec.util;

import java.nio.ByteBuffer;

/** Answers the JS core's calls by id: a null error means success. */
public interface ListenerCallbackHelper {
    void callback(int id, String error);

    void callbackWithData(int id, String error, double value, String text, ByteBuffer data);
}
