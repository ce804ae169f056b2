package com.valsafen.android.api.source.addescription;

/** An ad to schedule with a source. */
public class AdDescription {
}
