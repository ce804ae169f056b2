package com.valsafen.android.internal.parsing;

/** A parsed value, handed to the attribute it belongs to. */
public interface Value {
}
