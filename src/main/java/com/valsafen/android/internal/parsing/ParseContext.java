package com.valsafen.android.internal.parsing;

/** State of a parse that attributes are read in. */
public interface ParseContext {
}
