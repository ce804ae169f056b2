package com.valsafen.android.internal.n2;

/** A reference to a label made before the label's position is known. */
public class ForwardReference {
}
