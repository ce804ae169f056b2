package com.valsafen.android.api.source.ssai;

/** Server-side ad insertion settings of a typed source. */
public class SsaiDescription {
}
