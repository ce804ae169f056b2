package com.valsafen.android.api.fullscreen;

import android.app.Activity;

/** The activity a player view's content is shown in while fullscreen; apps may subclass it. */
public class FullScreenActivity extends Activity {
}
