/*
 * Puts an activity into picture-in-picture mode with a single play or pause button that follows
 * the player's state. enterPictureInPicture builds the listener and broadcast receiver, registers
 * the receiver, enters the mode with params from buildPictureInPictureParams, then attaches the
 * listener to five player events so each state change rebuilds the params. Tapping the button
 * fires a broadcast pending intent whose int extra the receiver turns into play or pause. stop
 * detaches the listener and unregisters the receiver, and does nothing if enterPictureInPicture
 * has not run since the last stop.
 */
package com.valsafen.android.internal.pip;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.valsafen.android.R;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.util.TheoLog;

import java.util.ArrayList;
import java.util.List;

public class PictureInPictureController {

    private static final String EXTRA_ACTION = "EXTRA_ACTION";
    private static final String ACTION_MEDIA_CONTROL = "media_control";

    /**
     * These values serve both as the PendingIntent request codes and as the extra the receiver
     * reads back, so play and pause each get their own pending intent.
     */
    private static final int ACTION_PLAY = 0;
    private static final int ACTION_PAUSE = 1;

    private final Activity activity;

    private final ValsaFenView valsafenView;

    private BroadcastReceiver broadcastReceiver;
    private EventListener<PlayerEvent> stateChangeEventListener;

    public PictureInPictureController(Activity activity, ValsaFenView valsafenView) {
        this.activity = activity;
        this.valsafenView = valsafenView;
    }

    public void enterPictureInPicture() {
        // The listener ignores the event itself and rebuilds the params from whatever state the
        // player is in when it fires.
        stateChangeEventListener = event -> activity.setPictureInPictureParams(buildPictureInPictureParams());
        broadcastReceiver = createBroadcastReceiver();

        // Android 13 (API 33) added the export flag; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_MEDIA_CONTROL),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
        }
        TheoLog.logVerbose("THEO_PictureInPicture", "Putting Activity into PiP Mode");
        activity.enterPictureInPictureMode(buildPictureInPictureParams());

        // Listeners are attached only after the mode is entered, so later updates start from the
        // params just applied.
        addEventListeners();
    }

    public PictureInPictureParams buildPictureInPictureParams() {
        List<RemoteAction> actionList = new ArrayList<>();

        // Paused or ended shows Play, otherwise Pause; for example, after ENDED the button offers
        // Play again.
        if (valsafenView.getPlayer().isPaused() || valsafenView.getPlayer().isEnded()) {
            actionList.add(createRemoteAction("Play", "Play content", ACTION_PLAY, R.drawable.quantum_ic_play_arrow_white_24));
        } else {
            actionList.add(createRemoteAction("Pause", "Pause content", ACTION_PAUSE, R.drawable.quantum_ic_pause_white_24));
        }

        return new PictureInPictureParams.Builder().setActions(actionList).build();
    }

    public final void removeEventListeners() {
        valsafenView.getPlayer().removeEventListener(PlayerEventTypes.PLAY, stateChangeEventListener);
        valsafenView.getPlayer().removeEventListener(PlayerEventTypes.PLAYING, stateChangeEventListener);
        valsafenView.getPlayer().removeEventListener(PlayerEventTypes.PAUSE, stateChangeEventListener);
        valsafenView.getPlayer().removeEventListener(PlayerEventTypes.ENDED, stateChangeEventListener);
        valsafenView.getPlayer().removeEventListener(PlayerEventTypes.SOURCECHANGE, stateChangeEventListener);
    }

    public void stop() {
        // A non-null receiver marks that PiP was entered; clearing both fields makes a second stop
        // return early instead of unregistering twice.
        if (broadcastReceiver != null) {
            removeEventListeners();
            activity.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
            stateChangeEventListener = null;
        }
    }

    public final void addEventListeners() {
        valsafenView.getPlayer().addEventListener(PlayerEventTypes.PLAY, stateChangeEventListener);
        valsafenView.getPlayer().addEventListener(PlayerEventTypes.PLAYING, stateChangeEventListener);
        valsafenView.getPlayer().addEventListener(PlayerEventTypes.PAUSE, stateChangeEventListener);
        valsafenView.getPlayer().addEventListener(PlayerEventTypes.ENDED, stateChangeEventListener);
        valsafenView.getPlayer().addEventListener(PlayerEventTypes.SOURCECHANGE, stateChangeEventListener);
    }

    public final BroadcastReceiver createBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                // A missing extra yields -1, which matches neither case, so the broadcast is
                // ignored.
                int action = intent.getIntExtra(EXTRA_ACTION, -1);
                switch (action) {
                    case ACTION_PLAY -> {
                        TheoLog.logVerbose("THEO_PictureInPicture", "Calling play on PiP window");
                        valsafenView.getPlayer().play();
                    }
                    case ACTION_PAUSE -> {
                        TheoLog.logVerbose("THEO_PictureInPicture", "Calling pause on PiP window");
                        valsafenView.getPlayer().pause();
                    }
                }
            }
        };
    }

    public final RemoteAction createRemoteAction(String title, String description, int requestCode, int drawable) {
        // PendingIntent identity ignores extras, so without distinct request codes the second call
        // would return the first intent, carrying its action value.
        PendingIntent playIntent = PendingIntent.getBroadcast(
                activity, requestCode,
                new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_ACTION, requestCode),
                PendingIntent.FLAG_IMMUTABLE);
        return new RemoteAction(Icon.createWithResource(activity, drawable), title, description, playIntent);
    }
}
