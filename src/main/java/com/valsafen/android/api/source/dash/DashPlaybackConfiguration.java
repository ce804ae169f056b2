package com.valsafen.android.api.source.dash;

/** DASH playback settings of a typed source. */
public class DashPlaybackConfiguration {
}
