package com.valsafen.android.internal.bytecode;

/** A reference to a label made before the label's position is known. */
public class ForwardReference {
}
