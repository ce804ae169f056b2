/*
 * Checks the player library in Robolectric at several layers: the view and its licence check, the
 * router that picks a playback path by source type, `RootPlayer`'s queued calls, sideloaded
 * subtitles, and the shared globals with the cast chooser. Before each test the runtime is started
 * through `RuntimeHelper`. `router` builds a `PlayerRouter` whose listeners append to the shared
 * `events` list, and `types` reduces that list to runs of event types for order checks. MP4
 * playback runs on `ShadowMediaPlayer`, whose per-URI media info or exceptions each test registers
 * before setting the source. `idle` drains only due tasks, so time-based behaviour is driven with
 * `idleFor`.
 */
package com.valsafen.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteChooserDialog;

import com.pelmeria.RuntimeHelper;
import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.error.ErrorCode;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.ErrorEvent;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackKind;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.SourceType;
import com.valsafen.android.api.source.TextTrackDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.core.jsenv.AppContextHelper;
import com.valsafen.android.internal.event.EventDispatcherImpl;
import com.valsafen.android.internal.global.PlayerGlobalImpl;
import com.valsafen.android.internal.lifecycle.LifecycleManager;
import com.valsafen.android.internal.metrics.MetricsImpl;
import com.valsafen.android.internal.casting.GlobalCastManager;
import com.valsafen.android.internal.network.HttpClientProvider;
import com.valsafen.android.internal.player.PlayerRouter;
import com.valsafen.android.internal.player.ProgressivePlayer;
import com.valsafen.android.internal.player.RootPlayer;
import com.valsafen.android.internal.playerevent.TimeUpdateEvent;
import com.valsafen.android.internal.ui.SubtitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ValsaFenPlayerTest {
    /**
     * JUnit builds a new instance for every test, so `events` starts empty each time and `config`
     * is a default-built configuration.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ValsaFenConfig config = new ValsaFenConfig.Builder().build();
    private final List<Event> events = new ArrayList<>();

    @Before
    public void startEngine() {
        // Starts the runtime before every test; the globals test checks it reports itself
        // initialised.
        RuntimeHelper.initRuntime(app);
    }

    /**
     * Wraps one typed source; with no text-track arguments the description has an empty list.
     */
    private static SourceDescription source(String src, SourceType type, TextTrackDescription... textTracks) {
        return new SourceDescription.Builder(new TypedSource.Builder(src).type(type).build()).textTracks(textTracks).build();
    }

    /** A router behind the licence check, as RootPlayer builds it, recording the given events. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private PlayerRouter router(EventDispatcherImpl<PlayerEvent> dispatcher, EventType... types) {
        // Listeners are registered on the dispatcher before the router exists, so the router's
        // first events, including those from `setSource`, are captured.
        for (EventType type : types) dispatcher.addEventListener(type, e -> events.add((Event) e));
        PlayerRouter router = new PlayerRouter(app, new FrameLayout(app), config, dispatcher, new LifecycleManager(), new HttpClientProvider());
        // The tests read duration and start time after `setSource` and an idle, without calling
        // `play` first.
        router.setPreload(PreloadType.AUTO);
        return router;
    }

    private List<EventType> types() {
        List<EventType> types = new ArrayList<>();
        // Collapses runs of the same type, compared by identity: PLAY, TIMEUPDATE, TIMEUPDATE,
        // PAUSE becomes PLAY, TIMEUPDATE, PAUSE; repeats that are not adjacent stay.
        for (Event event : events) if (types.isEmpty() || types.get(types.size() - 1) != event.getType()) types.add(event.getType());
        return types;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void playerViewBuildsItsViewsAndRefusesSourcesWithoutAVerifiedLicence() {
        // `setup()` takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ValsaFenView view = new ValsaFenView(activity, config);
        activity.setContentView(view);
        ViewGroup playerContainer = view.findViewById(R.id.theo_player_container);
        // The four sub-containers must exist inside the player container.
        for (int id : new int[]{R.id.theo_content_player_container, R.id.theo_cast_container, R.id.theo_ads_container, R.id.theo_ui_container}) {
            assertNotNull(playerContainer.findViewById(id));
        }
        // The subtitle view is the container's second child.
        assertTrue(playerContainer.getChildAt(1) instanceof SubtitleView);
        Player player = view.getPlayer();
        assertTrue(player instanceof RootPlayer);

        List<ErrorEvent> errors = new ArrayList<>();
        player.addEventListener(PlayerEventTypes.ERROR, errors::add);
        // No licence is verified in this test, so the source is refused with a `LICENSE_ERROR`
        // event.
        player.setSource(source("http://localhost/clip.mp4", SourceType.MP4));
        idle();

        assertEquals(1, errors.size());
        assertEquals(ErrorCode.LICENSE_ERROR, errors.get(0).getErrorObject().getCode());
        ViewGroup content = view.findViewById(R.id.theo_content_player_container);
        // The error's message is also shown as the text of the content container's last child.
        assertEquals(errors.get(0).getError(), ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        // A second source is refused without another event: no source is kept and the error count
        // stays at one.
        player.setSource(source("http://localhost/clip.mp4", SourceType.MP4));
        idle();
        assertNull(player.getSource());
        assertEquals(1, errors.size());
        // Destroying the view removes all of its children.
        view.onDestroy();
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void routerPlaysMp4ThroughMediaPlayerAndHlsOnTheEngine() throws Exception {
        PlayerRouter router = router(new EventDispatcherImpl<>(), PlayerEventTypes.SOURCECHANGE, PlayerEventTypes.DURATIONCHANGE,
                PlayerEventTypes.PLAY, PlayerEventTypes.TIMEUPDATE, PlayerEventTypes.PAUSE, PlayerEventTypes.SEEKING,
                PlayerEventTypes.SEEKED, PlayerEventTypes.ENDED);
        String src = "http://localhost/clip.mp4";
        // Registers a 10 000 ms clip with no preparation delay for this URI with
        // `ShadowMediaPlayer`.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(src)), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        router.setSource(source(src, SourceType.MP4), config, null);
        // An MP4 source goes to the progressive player, whose metrics type is exposed here; the
        // HLS source later yields `MetricsImpl`.
        assertTrue(router.getMetrics() instanceof ProgressivePlayer.PlayerMetrics);
        // A start time set before the source is prepared is where it starts.
        router.setCurrentTime(4.0);
        // Preparing finishes on the looper; the duration then reads 10.0 s and the position is the
        // 4.0 s set earlier.
        idle();
        assertEquals(10.0, router.getDuration(), 0.001);
        assertEquals(4.0, router.getCurrentTime(), 0.01);
        // Loading events are dropped so only playback events are compared.
        events.clear();

        router.play();
        // Advances the fake clock 2 s while playing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(600); // the player's timer thread polls the position
        // Runs whatever the timer thread posted during the real sleep.
        idle();
        router.pause();
        // Seeks to 9.0 s while paused; with 1 s left, the next 2 s of play reaches the end and
        // raises ENDED.
        router.setCurrentTime(9.0);
        idle();
        assertEquals(9.0, router.getCurrentTime(), 0.01);
        router.play();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
        assertTrue(router.isEnded());
        List<EventType> types = types();
        // At least one TIMEUPDATE must come before the first PAUSE, from the polling during the
        // first play.
        assertTrue(types.subList(0, types.indexOf(PlayerEventTypes.PAUSE)).contains(PlayerEventTypes.TIMEUPDATE));
        // The number of TIMEUPDATEs depends on real timing, so they are removed before the exact
        // order is compared.
        types.removeIf(type -> type == PlayerEventTypes.TIMEUPDATE);
        assertEquals(List.of(PlayerEventTypes.PLAY, PlayerEventTypes.PAUSE, PlayerEventTypes.SEEKING, PlayerEventTypes.SEEKED,
                PlayerEventTypes.PLAY, PlayerEventTypes.ENDED), types);

        // Switching the same router to an HLS source moves it to the engine path.
        router.setSource(source("http://localhost/live.m3u8", SourceType.HLS), config, null);
        assertTrue(router.getMetrics() instanceof MetricsImpl);
    }

    @Test
    public void progressiveErrorsReachListenersWithTheirApiCodes() {
        // Only ERROR is recorded, so every entry in `events` casts to `ErrorEvent` below.
        PlayerRouter router = router(new EventDispatcherImpl<>(), PlayerEventTypes.ERROR);
        String broken = "http://localhost/broken.mp4";
        String flaky = "http://localhost/flaky.mp4";
        // `setDataSource` throws for this URI, which is reported as `MEDIA_LOAD_ERROR`.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(broken)), new IOException("unreachable"));
        ShadowMediaPlayer.MediaInfo flakyInfo = new ShadowMediaPlayer.MediaInfo(10_000, 0);
        // An error scheduled 1 s into playback, with extra `MEDIA_ERROR_IO`; the 2 s advance after
        // `play` reaches it, and it is reported as `NETWORK_ERROR`.
        flakyInfo.scheduleErrorAtOffset(1_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(flaky)), flakyInfo);

        router.setSource(source(broken, SourceType.MP4), config, null);
        idle();
        router.setSource(source(flaky, SourceType.MP4), config, null);
        idle();
        router.play();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<ErrorCode> codes = new ArrayList<>();
        for (Event event : events) codes.add(((ErrorEvent) event).getErrorObject().getCode());
        assertEquals(List.of(ErrorCode.MEDIA_LOAD_ERROR, ErrorCode.NETWORK_ERROR), codes);
        // The router keeps the message of the last error.
        assertEquals("Network Error", router.getError());
    }

    @Test
    public void rootPlayerReplaysCallsQueuedBeforeItsSourceAfterAutoplay() {
        // Built directly, so its calls are exercised without the view or its licence check.
        RootPlayer player = new RootPlayer(app, new FrameLayout(app), config, new LifecycleManager());
        player.setPreload(PreloadType.AUTO);
        player.addEventListener(PlayerEventTypes.PLAY, events::add);
        player.addEventListener(PlayerEventTypes.PAUSE, events::add);
        String src = "http://localhost/clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(src)), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // Autoplay and a pause are requested before any source exists; neither emits an event yet.
        player.setAutoplay(true);
        player.pause();
        idle();
        assertTrue(events.isEmpty());

        player.setSourceThroughIntegrations(source(src, SourceType.MP4)); // the step after the licence check
        idle();
        // Once the source is set, the queued calls are replayed in order: autoplay's PLAY, then
        // the PAUSE, leaving the player paused.
        assertEquals(List.of(PlayerEventTypes.PLAY, PlayerEventTypes.PAUSE), types());
        assertTrue(player.isPaused());
    }

    @Test
    public void sideloadedWebVttCuesEnterAndExitWithTheTime() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets the same two cues: "Hello" from 1 s to 2 s and "World" from 3
                // s to 4 s.
                return new MockResponse().setBody("WEBVTT\n\n1\n00:00:01.000 --> 00:00:02.000\nHello\n\n00:00:03.000 --> 00:00:04.000 align:start\nWorld\n");
            }
        });
        server.start();
        try {
            EventDispatcherImpl<PlayerEvent> dispatcher = new EventDispatcherImpl<>();
            PlayerRouter router = router(dispatcher);
            TextTrackDescription subtitles = new TextTrackDescription(server.url("/nl.vtt").toString(), "Nederlands", "nl", TextTrackKind.SUBTITLES, false);
            router.setSource(source("http://localhost/clip.mp4", SourceType.MP4, subtitles), config, null);
            // The subtitle file is fetched off the main thread, so this polls up to 100 × 50 ms =
            // 5 s, idling each round, until the track appears.
            for (int i = 0; i < 100 && router.getTextTracks().length() == 0; i++) {
                Thread.sleep(50);
                idle();
            }
            TextTrack track = router.getTextTracks().getItem(0);
            assertEquals("nl", track.getLanguage());
            List<String> cues = new ArrayList<>();
            // Cue text comes from the content's "content" key; `optString` yields an empty string
            // if it is absent.
            track.addEventListener(TextTrackEventTypes.ENTERCUE, e -> cues.add("enter " + e.getCue().getContent().optString("content")));
            track.addEventListener(TextTrackEventTypes.EXITCUE, e -> cues.add("exit " + e.getCue().getContent().optString("content")));
            track.setMode(TextTrackMode.SHOWING);
            // Times are dispatched straight to the router's dispatcher: 1.5 enters Hello, 1.8
            // changes nothing, 3.5 enters World before Hello exits, and 5.0 exits World.
            for (double time : new double[]{1.5, 1.8, 3.5, 5.0}) {
                dispatcher.dispatchEvent(new TimeUpdateEvent(new Date(), time, null));
                idle();
            }
            assertEquals(List.of("enter Hello", "enter World", "exit Hello", "exit World"), cues);
            // With the track disabled, a time inside Hello's range leaves no active cues.
            track.setMode(TextTrackMode.DISABLED);
            dispatcher.dispatchEvent(new TimeUpdateEvent(new Date(), 1.5, null));
            idle();
            assertEquals(0, track.getActiveCues().length());
        } finally {
            // Stops the server even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void globalSettingsAreSharedAndCastSessionsStartFromTheResumedActivity() {
        // One instance per application, and its cache is the same object on every call.
        PlayerGlobalImpl global = PlayerGlobalImpl.getSharedInstance(app);
        assertSame(global, PlayerGlobalImpl.getSharedInstance(app));
        assertSame(global.getCache(), global.getCache());
        assertTrue(com.pelmeria.Runtime.isInitialized());

        AppContextHelper.createInstance(app);
        GlobalCastManager cast = GlobalCastManager.getInstance();
        cast.stopSession(); // never started: only logged
        // A resumed activity exists before the session starts; the chooser dialog opens from it.
        Robolectric.buildActivity(Activity.class).setup();
        List<String> cancelled = new ArrayList<>();
        // The callback runs when the user cancels the chooser.
        cast.startSession(() -> cancelled.add("cancelled"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MediaRouteChooserDialog);
        assertTrue(dialog.isShowing());
        // Cancelling the dialog runs the callback once the looper idles.
        dialog.cancel();
        idle();
        assertEquals(List.of("cancelled"), cancelled);
    }
}
