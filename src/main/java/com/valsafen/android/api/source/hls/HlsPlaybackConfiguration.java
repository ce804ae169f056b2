package com.valsafen.android.api.source.hls;

/** HLS playback settings of a typed source. */
public class HlsPlaybackConfiguration {
}
