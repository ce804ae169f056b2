package com.valsafen.android.internal.pip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsafen.android.api.pip.PiPManager;
import com.valsafen.android.api.pip.PipConfiguration;
import com.valsafen.android.internal.ValsaFenViewInternal;
import com.valsafen.android.internal.player.RootPlayer;

/** Picture-in-picture of a player view in its activity. */
public class PiPManagerImpl implements PiPManager {
    private final RootPlayer player;
    private final ValsaFenViewInternal view;
    private final PipConfiguration configuration;

    public PiPManagerImpl(RootPlayer player, ValsaFenViewInternal view, PipConfiguration configuration) {
        this.player = player;
        this.view = view;
        this.configuration = configuration;
    }

    private Activity activity() {
        Context context = view.getView().getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public boolean isInPiP() {
        Activity activity = activity();
        return activity != null && activity.isInPictureInPictureMode();
    }

    /** Leaving PiP brings the activity back to the front. */
    @Override
    public void exitPiP() {
        Activity activity = activity();
        if (activity != null && isInPiP()) {
            activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }
}
