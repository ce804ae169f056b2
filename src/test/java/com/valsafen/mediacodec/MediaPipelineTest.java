/*
 * Robolectric tests of the native media pipeline, driven the way the JS core drives it. A
 * MediaControllerImpl from MediaControllerFactory creates media buffers that take init and media
 * segments built with Mp4, and each asynchronous call reports back by id through the
 * ListenerCallbackHelper registered on SharedCallbackHelper, which Callbacks records so await can
 * block until that id's result arrives. setUp registers the callbacks before creating the
 * controller, and tearDown destroys the controller before clearing the shared helper. Further
 * tests check SampleBuffer ordering and gaps, the append window and removal in MediaBufferImpl,
 * Widevine DrmInfo from a protected init segment, HespConfig and HespDebug, and
 * MediaCodecBlacklist rule evaluation.
 */
package com.valsafen.mediacodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsafen.android.api.error.ErrorCode;
import com.valsafen.android.core.player.Callback;
import com.valsafen.android.internal.hesp.HespConfig;
import com.valsafen.android.internal.hesp.HespDebug;
import com.valsafen.android.internal.hesp2.Sample;
import com.valsafen.android.internal.hesp2.SampleBuffer;
import com.valsafen.android.internal.mediacodec.MediaBufferImpl;
import com.valsafen.android.internal.mediacodec.MediaControllerImpl;
import com.valsafen.android.internal.mediacodec2.CodecMethod;
import com.valsafen.android.internal.mediacodec2.MediaCodecBlacklist;
import com.valsafen.mediacodec.bridge.DrmSession;
import com.valsafen.mediacodec.bridge.MediaBuffer;
import com.valsafen.mediacodec.bridge.MediaControllerFactory;
import com.valsafen.mediacodec.bridge.timeranges.TimeRanges;
import com.valsafen.mediacodec.drm.widevine.DrmInfo;
import com.valsafen.mediacodec.event.DrmRequestEvent;
import com.valsafen.mediacodec.event.MediaControllerEventTypes;
import com.valsafen.mediacodec.playerext.AVSynchronizer;
import com.valsafen.mediacodec.util.ListenerCallbackHelper;
import com.valsafen.mediacodec.util.SharedCallbackHelper;
import com.valsafen.ext.org.mp4parser.tools.UUIDConverter;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The native media pipeline, driven as the JS core drives it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPipelineTest {
    /** The JS side of the callbacks: each id's error (null for success), in arrival order. */
    static class Callbacks implements ListenerCallbackHelper {
        /**
         * Concurrent, because results arrive from the pipeline's threads; a null error is stored
         * as ok, so a missing key means no result yet.
         */
        final Map<Integer, String> results = new ConcurrentHashMap<>();

        @Override
        public synchronized void callback(int id, String error) {
            results.put(id, error == null ? "ok" : error);
            notifyAll();
        }

        /**
         * Data callbacks are ignored; these tests only check the plain results.
         */
        @Override
        public void callbackWithData(int id, String error, double value, String text, ByteBuffer data) {
        }

        /**
         * Waits in slices of at most 100 ms until the id is present or 5 s have passed; on timeout
         * it returns null, which fails any equals check against ok.
         */
        synchronized String await(int id) throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (!results.containsKey(id) && System.currentTimeMillis() < end) wait(100);
            return results.get(id);
        }
    }

    private final Callbacks callbacks = new Callbacks();
    private MediaControllerImpl controller;

    @Before
    public void setUp() {
        SharedCallbackHelper.setSharedListenerHelper(callbacks);
        controller = (MediaControllerImpl) MediaControllerFactory.create();
    }

    @After
    public void tearDown() {
        controller.destroy();
        SharedCallbackHelper.setSharedListenerHelper(null);
    }

    @Test
    public void controllerBuffersSegmentsAndSeeks() throws Exception {
        // Three mime types yield two buffers, video then audio; text/vtt gets none.
        MediaBuffer[] buffers = controller.initialiseMediaBuffer(new String[]{"video/mp4; codecs=\"avc1.64001f\"", "audio/mp4; codecs=\"mp4a.40.2\"", "text/vtt"});
        assertEquals(2, buffers.length);
        MediaBuffer video = buffers[0], audio = buffers[1];
        video.appendInitializer(Mp4.init(1, "vide", 90000, Mp4.avc1()), 1);
        video.appendData(Mp4.segment(1, 0, 45000, true, false, true, false), 2);
        audio.appendInitializer(Mp4.init(2, "soun", 1000, Mp4.mp4a()), 3);
        audio.appendData(Mp4.segment(2, 0, 500, true, true, true, true), 4);
        // Callback ids 1 to 4 are those of the four appends above.
        for (int id = 1; id <= 4; id++) assertEquals("ok", callbacks.await(id));

        TimeRanges buffered = video.getBuffered();
        assertEquals(1, buffered.length());
        assertEquals(0.0, buffered.start(0), 1e-6);
        assertEquals(2.0, buffered.end(0), 1e-6);
        assertEquals(2.0, audio.getBuffered().end(0), 1e-6);
        assertEquals(3, controller.getReadyState());

        // 1.2 s lies inside the buffered 0 to 2 s and succeeds; 30 s lies outside and fails with a
        // not-buffered message.
        controller.seek(1.2, 5);
        assertEquals("ok", callbacks.await(5));
        assertEquals(1.2, controller.getCurrentTime(), 1e-6);
        controller.seek(30.0, 6);
        assertTrue(callbacks.await(6).contains("not buffered"));

        // A media segment that is no fMP4 fails its append with an error event.
        AtomicReference<Object> error = new AtomicReference<>();
        // The ERROR listener keeps the last error event.
        controller.addEventListener(MediaControllerEventTypes.ERROR, error::set);
        video.appendData(ByteBuffer.wrap(Mp4.i32(100, 0x6d6f6f66)), 7);
        // The failing append reports its error through its callback id as well as through the
        // event.
        assertEquals("Parsing segment ERROR", callbacks.await(7));
        assertNotNull(error.get());
    }

    @Test
    public void seekBeforeBuffersIsReplayedOnceTheyExist() throws Exception {
        // The current time changes at once, but callback 8 stays pending until a buffer has been
        // initialised.
        controller.seek(0.5, 8);
        assertEquals(0.5, controller.getCurrentTime(), 1e-6);
        assertNull(callbacks.results.get(8));
        controller.initialiseMediaBuffer(new String[]{"audio/mp4"});
        assertEquals("ok", callbacks.await(8));
    }

    @Test
    public void sampleBufferKeepsTimeOrderAndGaps() {
        SampleBuffer buffer = new SampleBuffer(SampleBuffer.RendererType.VIDEO);
        buffer.addSample(sample(2_000_000, true));
        buffer.addSample(sample(0, true));
        // With samples 0.5 s long, two sync samples give two ranges listed as start and end pairs:
        // 0 to 0.5 s and 2.0 to 2.5 s.
        assertEquals(Arrays.asList(0L, 500_000L, 2_000_000L, 2_500_000L), buffer.listSampleTimes());
        // Filling 0.5 to 1.5 s joins the two ranges into one from 0 to 2.5 s.
        for (long t = 500_000; t < 2_000_000; t += 500_000) buffer.addSample(sample(t, false));
        // a sample delivered again, starting shortly before the end, is already buffered
        buffer.addSample(new Sample(2_450_000, 2_450_000, 40_000, ByteBuffer.allocate(10), false));
        assertEquals(Arrays.asList(0L, 2_500_000L), buffer.listSampleTimes());
        // Samples come out in time order, 0 to 2.0 s in 0.5 s steps, then null when none are left.
        for (long t = 0; t <= 2_000_000; t += 500_000) assertEquals(t, buffer.advanceSample().getTime());
        assertNull(buffer.advanceSample());
    }

    @Test
    public void poolAppliesAppendWindowAndRemovesRanges() {
        // Built directly rather than through initialiseMediaBuffer, sharing the test controller
        // and its DRM controller.
        MediaBufferImpl buffer = new MediaBufferImpl("audio/mp4", controller, new AVSynchronizer(controller), controller.drmController);
        buffer.setAppendWindow(1.2, 3.0);
        // Eight 0.5 s samples cover 0 to 4 s; the window 1.2 to 3.0 s keeps those from 1.0 to 3.0
        // s, and the one starting at 3.0 s is dropped.
        for (long t = 0; t < 4_000_000; t += 500_000) buffer.appendSample2(sample(t, true));
        // The sample at 1.0 s overlaps the window's start and is kept; the one ending at 1.0 s is not.
        TimeRanges kept = buffer.getBuffered();
        assertEquals(1.0, kept.start(0), 1e-6);
        assertEquals(3.0, kept.end(0), 1e-6);

        buffer.remove(2.2, 3.5);
        // Removing 2.2 to 3.5 s also drops the sample from 2.0 to 2.5 s that overlaps it, so the
        // end falls to 2.0.
        assertEquals(2.0, buffer.getBuffered().end(0), 1e-6);
        buffer.remove(0.0, 10.0);
        // Removing everything leaves no range at all.
        assertEquals(0, buffer.getBuffered().length());
        buffer.destroy();
    }

    @Test
    public void protectedInitSegmentRequestsWidevineLicense() throws Exception {
        AtomicReference<DrmInfo> request = new AtomicReference<>();
        // The DRMREQUEST listener keeps the DrmInfo of the last request.
        controller.addEventListener(MediaControllerEventTypes.DRMREQUEST, (DrmRequestEvent e) -> request.set(e.getDrmInfo()));
        MediaBuffer video = controller.initialiseMediaBuffer(new String[]{"video/mp4"})[0];
        // An encrypted video sample entry with a pssh box makes the init append raise a DRM
        // request.
        video.appendInitializer(Mp4.init(1, "vide", 90000, Mp4.encv(), Mp4.pssh()), 1);
        assertEquals("ok", callbacks.await(1));

        DrmInfo info = request.get();
        assertArrayEquals(Mp4.KID, info.getDrmKeyId());
        // The key id also appears as a UUID in getKeyIds.
        assertEquals(Arrays.asList(UUIDConverter.convert(Mp4.KID)), info.getKeyIds());
        assertArrayEquals(Mp4.pssh(), info.getPsshBoxesData());
        assertEquals(2, info.getDrmMode());
        assertEquals(1, info.encrBlock);
        assertEquals(9, info.skipBlock);
        assertEquals(0, info.perSampleIvSize);
        assertEquals(16, info.constIv.length);

        // Robolectric has no MediaDrm shadow: opening a session takes the error path.
        AtomicReference<ErrorCode> code = new AtomicReference<>();
        DrmSession session = controller.getDrmController().openSession("temporary", new Callback<DrmSession>() {
            @Override
            public void onSuccess(DrmSession data) {
            }

            @Override
            public void onError(ErrorCode errorCode, String message) {
                code.set(errorCode);
            }
        });
        // No session is returned; the failure arrives only through onError.
        assertNull(session);
        assertEquals(ErrorCode.CONTENT_PROTECTION_ERROR, code.get());
    }

    @Test
    public void hespRulesAndCodecBlacklist() throws Exception {
        assertTrue(HespConfig.isVideoMime("video/mp4") && HespConfig.isAudioMime("audio/mp4"));
        // A null mime is not audio.
        assertFalse(HespConfig.isAudioMime(null));
        // While the rate is fixed, the call returns 1.0 whatever rate is asked for; the static
        // flag and rate are reset afterwards.
        HespDebug.playbackRateFixed = true;
        assertEquals(1.0, HespDebug.setPlaybackRate(2.0), 0);
        HespDebug.playbackRateFixed = false;
        assertEquals(2.0, HespDebug.setPlaybackRate(2.0), 0);
        HespDebug.setPlaybackRate(1.0);

        // Clears the cache first, so the lookup evaluates the rules afresh.
        MediaCodecBlacklist.clearCache();
        assertFalse(MediaCodecBlacklist.isBlacklisted(CodecMethod.setOutputSurface, "c2.vendor.avc.decoder"));
        // A rule on an unknown property followed by a model rule matching any model evaluates
        // true; the same model match marked whitelist evaluates false.
        assertTrue(MediaCodecBlacklist.evaluateRules(MediaCodecBlacklist.parseRules(new JSONArray(
                "[{\"property\":\"nosuch\",\"regexs\":[\".*\"]},{\"property\":\"model\",\"regexs\":[\".*\"]}]"))));
        assertFalse(MediaCodecBlacklist.evaluateRules(MediaCodecBlacklist.parseRules(new JSONArray(
                "[{\"property\":\"model\",\"regexs\":[\".*\"],\"whitelist\":true}]"))));
    }

    private static Sample sample(long time, boolean sync) {
        // Both times are set to the given time, with a duration of 0.5 s and a 10-byte payload.
        return new Sample(time, time, 500_000, ByteBuffer.allocate(10), sync);
    }
}
