/*
 * A TextView preset to white text anchored at the bottom centre; the cue text itself arrives
 * through the inherited setText.
 */
package com.valsafen.android.internal.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Shows the text of the active cues over the video. */
public class SubtitleView extends TextView {
    public SubtitleView(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setTextColor(Color.WHITE);
    }
}
