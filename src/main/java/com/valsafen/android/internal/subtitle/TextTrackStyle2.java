package com.valsafen.android.internal.subtitle;

import android.util.TypedValue;

import com.valsafen.android.api.player.track.texttrack.TextTrackStyle;
import com.valsafen.android.internal.ui.SubtitleView;

/** The text track style, applied to the subtitle view. */
public class TextTrackStyle2 implements TextTrackStyle {
    private final SubtitleView view;
    private final float baseTextSize;

    public TextTrackStyle2(SubtitleView view) {
        this.view = view;
        this.baseTextSize = view.getTextSize();
    }

    @Override
    public void setFontColor(int color) {
        view.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }

    /** A percentage such as "150%" of the default size. */
    @Override
    public void setFontSize(String size) {
        float percent = Float.parseFloat(size.trim().replace("%", ""));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * percent / 100f);
    }
}
