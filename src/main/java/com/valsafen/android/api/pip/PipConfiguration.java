package com.valsafen.android.api.pip;

/** Picture-in-picture settings of a player view; with one, the view gets a PiP manager. */
public final class PipConfiguration {
}
