/*
 * Builds a full-size text view, white on black and centred, that shows the error's message. It
 * also registers a DESTROY listener on the player's dispatcher that detaches the view from its
 * parent. The caller places the view returned by getContentView.
 */
package com.valsafen.android.internal.errorview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsafen.android.api.error.ValsaFenException;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventDispatcherImpl;

/** Takes the place of the video when the player is invalid: shows the error; goes with the player's destroy. */
public class InvalidPlayerView {
    private final TextView contentView;

    /**
     * The view is created and styled entirely here. It has nothing to display until a caller adds
     * it to a layout.
     */
    public InvalidPlayerView(Context context, ValsaFenException error, EventDispatcherImpl<PlayerEvent> eventDispatcher) {
        contentView = new TextView(context);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.WHITE);
        contentView.setBackgroundColor(Color.BLACK);
        contentView.setText(error.getMessage());
        // The dispatcher posts events to its looper, so this removal runs there some time after
        // DESTROY is dispatched, not during the dispatch call.
        eventDispatcher.addEventListener(PlayerEventTypes.DESTROY, event -> {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            // getParent is null if the view was never attached or is already gone, and the check
            // skips removeView in that case.
            if (parent != null) parent.removeView(contentView);
        });
    }

    public View getContentView() {
        return contentView;
    }
}
