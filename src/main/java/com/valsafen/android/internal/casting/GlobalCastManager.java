/*
 * Offers app-wide control of a Chromecast session that is not tied to a single player view, and
 * lets the SDK end casting for players whose cast strategy is manual. startSession resolves the
 * last resumed Activity and takes the shared CastContext from it. Unless a session already exists,
 * it then shows a route dialog built by MediaRouteDialogFactory. The CastContext stored there is
 * what stopSession later uses, so stopSession only logs until a startSession task has run far
 * enough to set it. Both steps are queued on the main thread, where Android dialogs and Cast
 * framework calls must run.
 */
package com.valsafen.android.internal.casting;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.valsafen.android.api.Integration;
import com.valsafen.android.api.IntegrationType;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.cast.chromecast.GlobalChromecast;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.internal.cast.chromecast.InternalCastIntegration;
import com.valsafen.android.internal.view.ValsaFenViewRegistry;
import com.valsafen.android.internal.lifecycle.ResumedActivityTracker;
import com.valsafen.android.internal.util.ThreadHelper;
import com.valsafen.android.internal.reflection.ReflectionUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalCastManager implements GlobalChromecast {
    /**
     * Created lazily on the first getInstance call and kept in this static field from then on.
     */
    private static GlobalCastManager singleton;
    private CastContext castContext;

    public static GlobalCastManager getInstance() {
        if (singleton == null) {
            singleton = new GlobalCastManager();
        }
        return singleton;
    }

    /**
     * For each registered view whose Chromecast reports CONNECTED, reads the player's private
     * integration list by reflection, finds the cast integration and its configured strategy, and
     * calls exit only when that strategy is MANUAL. A failure is logged for that view and the loop
     * moves on to the next one.
     */
    public void exitConnectedManualPlayers() {
        for (ValsaFenView tpv : ValsaFenViewRegistry.valsafenViewSharedContext().getTpvMap().values()) {
            Cast cast = tpv.getCast();
            if (cast != null && cast.getChromecast().getState() == PlayerCastState.CONNECTED) {
                InternalCastIntegration castIntegration = null;
                try {
                    @SuppressWarnings("unchecked")
                    CopyOnWriteArrayList<Integration> integrations = (CopyOnWriteArrayList<Integration>) ReflectionUtils.getFieldValue(tpv.getPlayer(), "integrations");
                    // If more than one integration has type CAST, the last one in the list wins.
                    for (Integration integration : integrations) {
                        if (IntegrationType.CAST == integration.getType()) {
                            castIntegration = (InternalCastIntegration) integration;
                        }
                    }
                    if (castIntegration != null) {
                        // Field names are looked up as strings, so renaming castConfiguration or
                        // castStrategy in those classes makes this throw and land in the catch
                        // below.
                        Object castConfiguration = ReflectionUtils.getFieldValue(castIntegration, "castConfiguration");
                        CastStrategy castStrategy = (CastStrategy) ReflectionUtils.getFieldValue(castConfiguration, "castStrategy");
                        if (CastStrategy.MANUAL == castStrategy) {
                            ((ChromecastProxy) cast.getChromecast()).exit();
                        }
                    }
                } catch (Exception e) {
                    Log.e(ChromecastProxy.CHROMECAST_TAG, "Failed to exit players with CastStrategy.MANUAL: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void startSession() {
        // A null cancel hook means cancelling the dialog triggers nothing extra.
        startSession(null);
    }

    @Override
    public void stopSession() {
        // Passing true also stops the receiver application; stopSession(false) ends the session
        // without that.
        stopSession(true);
    }

    /**
     * The cancel hook runs only when the route dialog is cancelled, not on any of the early
     * returns below (no tracker, no resumed Activity, session already present).
     */
    public void startSession(final Runnable onCancel) {
        ThreadHelper.createMainThreadUtil().runOrPost(() -> {
            ResumedActivityTracker activityTracker = ResumedActivityTracker.getInstance();

            if (activityTracker == null) {
                Log.e(ChromecastProxy.CHROMECAST_TAG, "Tried to call startSession(), but cannot start a session because GlobalCast was not initialized with an Activity");
                return;
            }

            Activity lastResumedActivity = activityTracker.getLastResumedActivity();

            if (lastResumedActivity == null) {
                Log.e(ChromecastProxy.CHROMECAST_TAG, "Tried to call startSession(), but cannot start a session because no Activity is currently active.");
                return;
            }

            // Create and show open dialog.
            castContext = CastContext.getSharedInstance(lastResumedActivity);
            // castContext is already set when this returns, so stopSession can still end a session
            // that was opened elsewhere.
            if (castContext.getSessionManager().getCurrentCastSession() != null) {
                //session is already started
                return;
            }
            MediaRouter router = MediaRouter.getInstance(lastResumedActivity);
            MediaRouteSelector selector = castContext.getMergedSelector();
            Dialog dialog = MediaRouteDialogFactory.createDialog(router, selector, lastResumedActivity);
            if (onCancel != null) {
                dialog.setOnCancelListener(di -> onCancel.run());
            }
            dialog.show();
        });
    }

    public void stopSession(final boolean stopCasting) {
        // castContext is assigned only inside the startSession task, so a stop issued before that
        // task has run on the main thread is rejected here.
        if (castContext == null) {
            Log.e(ChromecastProxy.CHROMECAST_TAG, "Tried to call stopSession(), but cannot stop casting because it was never started.");
            return;
        }
        ThreadHelper.createMainThreadUtil().runOrPost(() -> castContext.getSessionManager().endCurrentSession(stopCasting));
    }
}
