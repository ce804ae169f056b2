/*
 * Single-method callback that hands one result of type T to its receiver.
 */
package com.valsafen.android.internal.util;

/** Receives the result of an asynchronous player step. */
public interface ResultCallback<T> {
    void onResult(T result);
}
