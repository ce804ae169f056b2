/*
 * Downloads a sideloaded subtitle file, parses it and adds it as a track to the player's text
 * track list, then keeps that track's active cues in step with playback. The constructor starts
 * the download on an IO coroutine, and parsing, adding the track and setting textTrack happen back
 * on the main scope. While the mode is SHOWING or HIDDEN, a time-update listener calls updateCues.
 * That method diffs the parsed document's cues at the current time against the track's active
 * cues. destroy disables the track and cancels both scopes.
 */
package com.valsafen.android.internal.sideloadtexttrack

import android.util.Log
import com.valsafen.android.api.event.Event
import com.valsafen.android.api.event.EventDispatcher
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.PlayerEventTypes
import com.valsafen.android.api.event.player.TimeUpdateEvent
import com.valsafen.android.api.player.track.texttrack.TextTrackKind
import com.valsafen.android.api.player.track.texttrack.TextTrackMode
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState
import com.valsafen.android.api.player.track.texttrack.TextTrackType
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue
import com.valsafen.android.api.source.TextTrackDescription
import com.valsafen.android.internal.cue.CueList
import com.valsafen.android.internal.subtitlecue.SubtitleCue
import com.valsafen.android.internal.subtitle.SubtitleDocument
import com.valsafen.android.internal.subtitle.SubtitleParser
import com.valsafen.android.internal.network.HttpRequest
import com.valsafen.android.internal.webvtt.WebVttCue
import com.valsafen.android.internal.webvtt.WebVttParser
import com.valsafen.android.internal.player.track.texttrack.UnifiedTextTrack
import com.valsafen.android.internal.texttrack.TextTrackListImpl
import com.valsafen.android.internal.cue.TextTrackCueImpl
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

private const val LOG_TAG = "SideloadedTextTrack"

internal class SideloadedTextTrack(
    private val eventDispatcher: EventDispatcher<Event<*>>,
    private val textTrackDescription: TextTrackDescription,
    internal val textTrackList: TextTrackListImpl
) : TextTrackSource(), UnifiedTextTrack.Adapter {
    /**
     * The HTTP fetch runs on this scope while track creation runs on mainScope; destroy cancels
     * both, so a load still in flight does not go on to add a track.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private val mainScope = MainScope()

    /**
     * Null until a parse succeeds; while it is null, updateCues finds no cues and clears whatever
     * is active.
     */
    private var subtitle: SubtitleDocument? = null
    private var textTrack: UnifiedTextTrack? = null
    override fun getTextTrack(): UnifiedTextTrack? = textTrack
    override fun getMode(): TextTrackMode = currentMode
    override fun setMode(mode: TextTrackMode) { currentMode = mode }
    /**
     * Setting the mode wires the listener: SHOWING and HIDDEN both subscribe to time updates, and
     * DISABLED unsubscribes. The DISABLED initializer does not run the setter, so nothing is
     * subscribed at construction.
     */
    private var currentMode: TextTrackMode = TextTrackMode.DISABLED
        set(mode) {
            field = mode
            when (mode) {
                TextTrackMode.SHOWING, TextTrackMode.HIDDEN -> enable()
                TextTrackMode.DISABLED -> disable()
            }
        }

    init {
        // Loading starts as soon as the object is built, and the track appears in textTrackList
        // later; getTextTrack returns null until then, or for good if parsing fails.
        loadTrack()
    }

    fun loadTrack() {
        ioScope.launch {
            try {
                val req = HttpRequest("GET", URL(textTrackDescription.src), HashMap())
                val response = req.open()
                // The whole body is read into memory and decoded as UTF-8.
                val content = response.getBody().decodeToString()

                // textTrack is assigned even when createTrack returns null.
                mainScope.launch {
                    val track = createTrack(content)
                    track?.let { textTrackList.addTrack(it) }
                    textTrack = track
                }
            } catch (err: IOException) {
                Log.w(LOG_TAG, "Failed to open text track file: " + err.message)
            }
        }
    }

    override fun destroy() {
        // Disabling first removes the time-update listener and fires change, before the scopes are
        // cancelled.
        currentMode = TextTrackMode.DISABLED
        ioScope.cancel()
        mainScope.cancel()
    }

    /**
     * A single stored instance, so the listener passed to removeEventListener is the same one that
     * was added.
     */
    private val timeupdateListener = EventListener<TimeUpdateEvent> { e -> updateCues(e.currentTime) }

    fun disable() {
        eventDispatcher.removeEventListener(PlayerEventTypes.TIMEUPDATE, timeupdateListener)

        // Fire onchange event
        textTrack?.change()
    }

    fun enable() {
        eventDispatcher.addEventListener(PlayerEventTypes.TIMEUPDATE, timeupdateListener)

        // Fire onchange event
        textTrack?.change()
    }

    /**
     * Detects the format from the text, parses it and builds a LOADED track with the description's
     * label, language, src and default flag, with this object as adapter. Kind falls back to
     * subtitles. Returns null when no parser exists or parsing throws IOException.
     */
    fun createTrack(data: String): UnifiedTextTrack? {
        val trackType = getTextTrackTypeFromString(data)
        val parser = createParser(trackType)
        if (parser == null) {
            Log.w(LOG_TAG, "Unable to parse subtitle of type: $trackType")
            return null
        }

        try {
            // Stored for updateCues; if parsing throws, any previously stored document is kept.
            subtitle = parser.parse(data, true)
        } catch (err: IOException) {
            Log.w(LOG_TAG, "Failed to parse subtitle track: " + err.message)
            return null
        }

        // Takes the current counter values and advances them, so the next track created gets new
        // ones.
        val trackId = trackId++
        val trackUid = trackUid++

        return UnifiedTextTrack(
            trackId.toString(),
            trackUid,
            textTrackDescription.label,
            textTrackDescription.srclang,
            textTrackDescription.kind?.type ?: TextTrackKind.SUBTITLES.type,
            null,
            TextTrackReadyState.LOADED,
            trackType,
            CueList(),
            CueList(),
            textTrackDescription.src,
            textTrackDescription.isDefault,
            this
        )
    }

    /**
     * Only WEBVTT gets a parser. SRT, which the detector returns for any unrecognised text, and
     * TTML both yield null, so such files never produce a track.
     */
    fun createParser(type: TextTrackType): SubtitleParser? {
        when (type) {
            TextTrackType.WEBVTT -> return WebVttParser()
            else -> {}
        }
        Log.w(LOG_TAG, "Unsupported text track type")
        return null
    }

    fun clearActiveCues() {
        val activeCues = textTrack?.let { it.activeCues as CueList }

        // Each active cue is exited before it is removed, the same order updateCues uses for
        // dropped cues.
        activeCues?.forEach { cue ->
            cue as TextTrackCueImpl
            textTrack?.exitCue(cue)
            textTrack?.removeCue(cue)
        }
    }

    fun updateCues(time: Double) {
        // Time is scaled by 1e6 to the integer units cuesAt takes, so 2.5 becomes 2500000;
        // toTrackCue scales cue times back by 1e-6.
        val cues: Iterable<SubtitleCue>? = subtitle?.cuesAt((time * 1e6).toLong())
        val activeCues = textTrack?.let { it.activeCues as CueList } ?: return

        if (cues == null) {
            clearActiveCues()
            return
        }

        // Every active cue starts out marked for removal, and those still present are struck off,
        // matched by id string. Example: if active ids are 1 and 2 and the cues at this time are 2
        // and 3, cue 3 is added and entered, cue 1 is exited and removed, and cue 2 is left alone.
        val cuesToAdd = ArrayList<TextTrackCue>()
        val cuesToRemove = activeCues.toMutableList()

        for (cue in cues) {
            val activeCue = activeCues.firstOrNull { it.id == cue.id.toString() }
            if (activeCue == null) {
                // Not part of active cues yet
                cuesToAdd.add(toTrackCue(cue, time))
            } else {
                // Already in active cues and still being displayed
                cuesToRemove.remove(activeCue)
            }
        }

        for (cue in cuesToAdd) {
            textTrack?.addCue(cue)
            textTrack?.enterCue(cue)
        }

        for (cue in cuesToRemove) {
            textTrack?.exitCue(cue)
            textTrack?.removeCue(cue)
        }
    }

    /**
     * WebVTT cues keep their own start and end, scaled by 1e-6; any other cue starts at the
     * current time and never ends. Every call advances cueUid, even for a cue seen before.
     */
    fun toTrackCue(cue: SubtitleCue, time: Double): TextTrackCueImpl = when (cue) {
        is WebVttCue -> TextTrackCueImpl(
            cue.id.toString(),
            cueUid++,
            cue.startTime * 1e-6,
            cue.endTime * 1e-6,
            encodeCueContent(cue)
        )
        else -> TextTrackCueImpl(
            cue.id.toString(),
            cueUid++,
            time,
            Double.POSITIVE_INFINITY,
            encodeCueContent(cue)
        )
    }
}
