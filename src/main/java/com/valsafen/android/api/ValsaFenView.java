/*
 * Android FrameLayout that hosts the player. Every public constructor leads into one private
 * constructor, which creates a ValsaFenViewInternal from this view, the context, the XML
 * attributes and the config. Every public method then passes straight through to that object, so
 * the view keeps no state of its own. The host relays its lifecycle through onPause, onResume and
 * onDestroy.
 */
package com.valsafen.android.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.pip.PiPManager;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.ValsaFenViewInternal;

/** The player view: builds the player and its views through ValsaFenViewInternal and hands on to it. */
public class ValsaFenView extends FrameLayout {
    /**
     * Set once in the constructor and never replaced; it is the only field, so all behaviour comes
     * from it.
     */
    private final ValsaFenViewInternal internal;

    public ValsaFenView(Context context) {
        // A view built in code gets neither XML attributes nor a config, so both are passed as
        // null.
        this(context, null, null);
    }

    public ValsaFenView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public ValsaFenView(Context context, ValsaFenConfig config) {
        // A config-built view has no XML attributes, so attrs is null.
        this(context, null, config);
    }

    private ValsaFenView(Context context, AttributeSet attrs, ValsaFenConfig config) {
        // Java requires super to run first, so the FrameLayout is fully set up before the internal
        // object receives this view.
        super(context, attrs);
        internal = new ValsaFenViewInternal(this, context, attrs, config);
    }

    public Player getPlayer() {
        return internal.getPlayer();
    }

    public Cast getCast() {
        return internal.getCast();
    }

    public ValsaFenSettings getSettings() {
        return internal.getSettings();
    }

    public PiPManager getPiPManager() {
        return internal.getPiPManager();
    }

    public void onPause() {
        internal.onPause();
    }

    public void onResume() {
        internal.onResume();
    }

    public void onDestroy() {
        internal.onDestroy();
    }
}
