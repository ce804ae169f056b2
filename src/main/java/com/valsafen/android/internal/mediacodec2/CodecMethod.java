/*
 * Codec features that can be disabled; each name is a top-level key in the blacklist JSON.
 */
package com.valsafen.android.internal.mediacodec2;

public enum CodecMethod {
  setOutputSurface
}
