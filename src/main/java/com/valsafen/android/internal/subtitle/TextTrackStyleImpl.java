/*
 * Text track style tied to one SubtitleView, which is stored at construction and never replaced.
 */
package com.valsafen.android.internal.subtitle;

import com.valsafen.android.api.player.track.texttrack.TextTrackStyle;
import com.valsafen.android.internal.ui.SubtitleView;

/** The text track style of a player view, drawn by its subtitle view. */
public class TextTrackStyleImpl implements TextTrackStyle {
    private final SubtitleView view;

    public TextTrackStyleImpl(SubtitleView view) {
        this.view = view;
    }
}
