/*
 * Names of the JSON fields read from each blacklist rule object.
 */
package com.valsafen.android.internal.mediacodec2;

public enum BlacklistKey {
  property,
  regexs,
  whitelist
}
