/*
 * Builds and owns everything behind one player view: a container tree of content, subtitle, cast,
 * ads and UI layers, the RootPlayer, subtitle handling, fullscreen, settings and, when supported,
 * picture-in-picture. The constructor first sets up the app context, security provider and script
 * Runtime, then creates the player and views, attaches the tree to the public view and registers
 * itself in the shared view registry. onPause, onResume and onDestroy are driven from outside; the
 * isDestroyed flag turns them into no-ops after teardown, and being in picture-in-picture
 * suppresses pause and resume handling. Each instance also gets a sequential id from a static
 * counter.
 */
package com.valsafen.android.internal;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsafen.android.R;
import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.ValsaFenSettings;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.pip.PiPManager;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.core.jsenv.AppContextHelper;
import com.valsafen.android.internal.config.PlayerConfigLoader;
import com.valsafen.android.internal.fullscreen.FullScreenManager;
import com.valsafen.android.internal.fullscreen.FullScreenSharedContext;
import com.valsafen.android.internal.lifecycle.LifecycleManager;
import com.valsafen.android.internal.orientation.OrientationListenerFactory;
import com.valsafen.android.internal.pip.PiPManagerImpl;
import com.valsafen.android.internal.player.RootPlayer;
import com.valsafen.android.internal.settings.ValsaFenSettingsImpl;
import com.valsafen.android.internal.view.ValsaFenViewRegistry;
import com.valsafen.android.internal.subtitle.SubtitleViewController;
import com.valsafen.android.internal.subtitle.TextTrackStyleImpl;
import com.valsafen.android.internal.ui.SubtitleView;
import com.pelmeria.RuntimeHelper;

public class ValsaFenViewInternal {

    private final ValsaFenView valsafenView;
    /**
     * Set once by onDestroy; afterwards onDestroy returns at once and onPause and onResume do
     * nothing.
     */
    private boolean isDestroyed;
    private final ProviderHelper providerHelper;
    /**
     * Not final because configurePip may leave it null; every use below checks for null first.
     */
    private PiPManager pipManager;

    private final ValsaFenSettings settings;

    private final FullScreenManager fullScreenManager;
    private final LifecycleManager lifecycleManager;
    private final RootPlayer mainPlayer;
    private final SubtitleViewController subtitleViewController;

    /**
     * Shared by all instances; each new instance takes the current value and increments it, so the
     * first gets 0, the second 1, and so on.
     */
    private static int viewCount = 0;
    private final int theoId = viewCount++;

    public ValsaFenViewInternal(ValsaFenView tpv, Context context, AttributeSet attrs, ValsaFenConfig playerConfig) {
        // Initialize the App Context Helper with the application object
        Application application = (Application) context.getApplicationContext();
        // The application object is set up before the Runtime and player are created further down.
        AppContextHelper.createInstance(application);

        valsafenView = tpv;

        providerHelper = new ProviderHelper();
        // Only starts the provider install on devices below API 21; no listener is added to this
        // helper.
        providerHelper.setProvider(context);
        // The script Runtime is started only if no earlier view has already started it, and before
        // the RootPlayer is built, so later views reuse the running one.
        if (!com.pelmeria.Runtime.isInitialized()) {
            RuntimeHelper.initRuntime(context.getApplicationContext());
        }

        // The containers are only created here; they are put together at the end of the
        // constructor in a fixed order.
        ViewGroup playerContainer = createPlayerContainer(context);
        FrameLayout contentPlayerContainer = createContentPlayerContainer(context);
        FrameLayout castContainer = createCastContainer(context);
        FrameLayout adsContainer = createAdsContainer(context);
        FrameLayout uiContainer = createUiContainer(context);

        // Replaces the passed config with the one derived from the context, the given config and
        // the XML attributes; the player and configurePip both use the result.
        playerConfig = PlayerConfigLoader.getConfig(context, playerConfig, attrs);

        lifecycleManager = new LifecycleManager();
        // The player renders into the content container and receives lifecycleManager, which
        // onPause and onResume notify.
        mainPlayer = new RootPlayer(context, contentPlayerContainer, playerConfig, lifecycleManager);

        SubtitleView subtitleView = new SubtitleView(context);
        subtitleView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        // The same SubtitleView backs both the controller and the text-track style, so style
        // changes affect the view the controller drives.
        subtitleViewController = new SubtitleViewController(subtitleView, mainPlayer);
        mainPlayer.setTextTrackStyle(new TextTrackStyleImpl(subtitleView));

        // Passes this instance in before the settings and containers are complete, so the manager
        // must not expect a finished view during construction.
        fullScreenManager = new FullScreenManager(this);
        settings = new ValsaFenSettingsImpl();

        // FrameLayout draws later children above earlier ones, so from bottom to top the stack is
        // video, subtitles, cast, ads and UI, with UI on top.
        playerContainer.addView(contentPlayerContainer);
        playerContainer.addView(subtitleView);
        playerContainer.addView(castContainer);
        playerContainer.addView(adsContainer);
        playerContainer.addView(uiContainer);
        tpv.addView(playerContainer);

        // Must run after mainPlayer exists, since the PiP manager is built around it.
        configurePip(playerConfig);

        OrientationListenerFactory.createSharedOrientationListener(context.getApplicationContext());

        // Registration comes last, once the view tree, player and PiP manager are all in place.
        ValsaFenViewRegistry.valsafenViewSharedContext().onConstructNewTPV(this);
    }

    /**
     * Transparent, full-size and given a fixed id so other code can look it up; the cast container
     * below is built the same way.
     */
    private FrameLayout createAdsContainer(Context context) {
        FrameLayout adsContainer = new FrameLayout(context);
        adsContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adsContainer.setForegroundGravity(Gravity.CENTER);
        adsContainer.setBackgroundColor(Color.TRANSPARENT);
        adsContainer.setId(R.id.theo_ads_container);
        return adsContainer;
    }

    private FrameLayout createCastContainer(Context context) {
        FrameLayout castContainer = new FrameLayout(context);
        castContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        castContainer.setForegroundGravity(Gravity.CENTER);
        castContainer.setBackgroundColor(Color.TRANSPARENT);
        castContainer.setId(R.id.theo_cast_container);
        return castContainer;
    }

    /**
     * Black background, like the outer player container, so the video area is black before any
     * frame shows, while the overlay containers stay transparent.
     */
    private FrameLayout createContentPlayerContainer(Context context) {
        FrameLayout contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.setForegroundGravity(Gravity.CENTER);
        contentContainer.setBackgroundColor(Color.BLACK);
        contentContainer.setId(R.id.theo_content_player_container);
        return contentContainer;
    }

    private FrameLayout createPlayerContainer(Context context) {
        FrameLayout playerContainer = new FrameLayout(context);
        playerContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        playerContainer.setForegroundGravity(Gravity.CENTER);
        playerContainer.setBackgroundColor(Color.BLACK);
        playerContainer.setId(R.id.theo_player_container);
        return playerContainer;
    }

    /**
     * No layout params are set, so when added to the FrameLayout it gets that parent's default
     * params, which fill the parent.
     */
    private FrameLayout createUiContainer(Context context) {
        FrameLayout uiContainer = new FrameLayout(context);
        uiContainer.setForegroundGravity(Gravity.CENTER);
        uiContainer.setBackgroundColor(Color.TRANSPARENT);
        uiContainer.setId(R.id.theo_ui_container);
        return uiContainer;
    }

    public Cast getCast() {
        return mainPlayer.getCast();
    }

    public FullScreenManager getFullscreenManager() {
        return fullScreenManager;
    }

    /**
     * Null when the API level is below O or the config has no PiP configuration.
     */
    public PiPManager getPiPManager() {
        return pipManager;
    }

    public Player getPlayer() {
        return mainPlayer;
    }

    public ValsaFenSettings getSettings() {
        return settings;
    }

    public int getTHEOid() {
        return this.theoId;
    }

    public ValsaFenView getView() {
        return valsafenView;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Teardown order: exit PiP, leave the fullscreen context, unregister, stop subtitle handling
     * before the player it uses, destroy the player, detach all child views, then drop lifecycle
     * listeners; a second call returns immediately.
     */
    public void onDestroy() {
        if (isDestroyed) {
            return;
        }

        isDestroyed = true;
        if (getPiPManager() != null && getPiPManager().isInPiP()) {
            getPiPManager().exitPiP();
        }

        FullScreenSharedContext.fullScreenSharedContext().onDestroy(this);

        ValsaFenViewRegistry.valsafenViewSharedContext().onDestroyValsaFenView(this);
        subtitleViewController.destroy();
        mainPlayer.destroy();
        valsafenView.removeAllViews();
        lifecycleManager.removeAllListeners();
    }

    /**
     * While in PiP the method returns before pausing or notifying lifecycleManager, so playback
     * continues. Otherwise the player pauses only when background playback is disallowed and no
     * fullscreen toggle is in progress; lifecycleManager.onPause runs either way.
     */
    public void onPause() {
        if (isDestroyed) {
            return;
        }

        if (getPiPManager() != null && getPiPManager().isInPiP()) {
            return;
        }

        if (!getSettings().allowBackgroundPlayback() && !getFullscreenManager().isFullScreenToggleInProgress()) {
            mainPlayer.pause();
        }

        lifecycleManager.onPause();
    }

    /**
     * Only notifies lifecycleManager; playback is not resumed here, and nothing happens after
     * destroy or while in PiP.
     */
    public void onResume() {
        if (isDestroyed) {
            return;
        }

        if (getPiPManager() != null && getPiPManager().isInPiP()) {
            return;
        }

        lifecycleManager.onResume();
    }

    private void configurePip(ValsaFenConfig playerConfig) {
        // Needs API 26 (O) or later and a non-null PiP configuration; otherwise pipManager stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && playerConfig.getPipConfiguration() != null) {
            pipManager = new PiPManagerImpl(mainPlayer, this, playerConfig.getPipConfiguration());
        }
    }
}
