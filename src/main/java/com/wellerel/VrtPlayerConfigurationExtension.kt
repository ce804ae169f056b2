/*
 * Converts React Native bridge maps sent from JavaScript into player configuration objects, and
 * plain string maps back into writable maps. toVideoConfig and toAudioConfig read optional keys
 * with fixed defaults. Both rely on parseEnv, parseMetadata and toStringHashMap for environment,
 * metadata and context. toPlaylist walks an "items" array and hands each entry's nested config to
 * toAudioConfig, with a media source resolved per entry. The single-key readers let callers pull
 * flags and identifiers from the same map without building a full configuration.
 */
package com.wellerel

import be.zaltator.mobile.lib.model.Env
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.audio.model.Playlist
import be.zaltator.player.core.Ad
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.PlayerAction
import be.zaltator.player.core.ProgressConfig
import be.zaltator.player.core.UiConfiguration
import be.zaltator.player.core.UiEnabled
import be.zaltator.player.video.model.VideoConfiguration

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

import java.util.HashMap

/**
 * Each key is read only when present, so a missing key takes its default: shouldLog false,
 * autoPlay true, allowFullscreen true and showUiOnlyInFullscreen false. All keys are read before
 * the mediaReference check.
 */
fun ReadableMap.toVideoConfig(): VideoConfiguration {
    val mediaReference = if (hasKey("mediaReference")) getString("mediaReference") as String else null
    val identityToken = if (hasKey("identityToken")) getString("identityToken") as String else null
    val envString = if (hasKey("env")) getString("env") else null
    // A missing env passes null to parseEnv, which ends in Production.
    val env = parseEnv(envString)
    val shouldLog = if (hasKey("shouldLog")) getBoolean("shouldLog") else false
    val autoPlay = if (hasKey("autoPlay")) getBoolean("autoPlay") else true
    val contextMap = if (hasKey("context")) getMap("context") as ReadableMap else null
    // Context values are flattened to strings, and an absent context stays null rather than
    // becoming an empty map.
    val context = contextMap?.toStringHashMap()
    val allowFullscreen = if (hasKey("allowFullscreen")) getBoolean("allowFullscreen") else true
    val showUiOnlyInFullscreen = if (hasKey("showUiOnlyInFullscreen")) getBoolean("showUiOnlyInFullscreen") else false
    val metaDataMap = if (hasKey("metaData")) getMap("metaData") else null
    val metaData = parseMetadata(metaDataMap)
    val adMap = if (hasKey("ad")) getMap("ad") as ReadableMap else null
    val ad = parseAd(adMap)

    if (mediaReference != null) {
        return VideoConfiguration(
            mediaUri = MediaUri("vrtmediareference://$mediaReference"),
            videoIdentityToken = identityToken,
            metaData = metaData,
            context = context,
            env = env,
            shouldLog = shouldLog,
            autoPlay = autoPlay,
            ad = ad,
            uiConfiguration = UiConfiguration(
                enabled = if (showUiOnlyInFullscreen) UiEnabled.ShowUiOnlyInFullscreen else UiEnabled.Enabled,
                allowFullscreen = allowFullscreen
            )
        )
    } else {
        // This is kotlin.Error, not an Exception subclass, so a catch for Exception does not
        // intercept it.
        throw Error("No media reference provided.")
    }
}

/**
 * The caller supplies the source, so this map carries no media key. Progress is always tracked
 * (ProgressConfig.shouldTrackProgress); that is not configurable from JS.
 */
fun ReadableMap.toAudioConfig(source: MediaUri): AudioConfiguration {
    // Keys shared with toVideoConfig keep the same defaults; only stopOnAppClose is audio-specific
    // and defaults to true.
    val identityToken = if (hasKey("identityToken")) getString("identityToken") as String else null
    val contextMap = if (hasKey("context")) getMap("context") as ReadableMap else null
    val context = contextMap?.toStringHashMap()
    val envString = if (hasKey("env")) getString("env") else null
    val env = parseEnv(envString)
    val shouldLog = if (hasKey("shouldLog")) getBoolean("shouldLog") else false
    val metaDataMap = if (hasKey("metaData")) getMap("metaData") else null
    val metaData = parseMetadata(metaDataMap)
    val stopOnAppClose = if (hasKey("stopOnAppClose")) getBoolean("stopOnAppClose") else true
    val playerActionMap = if (hasKey("playerActions")) getMap("playerActions") else null
    // A missing playerActions key yields an empty list, while any present map, even an empty one,
    // yields at least Close.
    val playerActions = parsePlayerActions(playerActionMap)
    val autoPlay = if (hasKey("autoPlay")) getBoolean("autoPlay") else true

    return AudioConfiguration(
        mediaUri = source,
        videoIdentityToken = identityToken,
        metaData = metaData,
        context = context,
        env = env,
        shouldLog = shouldLog,
        autoPlay = autoPlay,
        progressConfig = ProgressConfig(
            shouldTrackProgress = true
        ),
        stopPlaybackOnAppClose = stopOnAppClose,
        allowedPlayerActions = playerActions
    )
}

/**
 * Uses the same default of true as the autoPlay reads in both configuration builders, so a
 * caller's check agrees with the built configuration.
 */
fun ReadableMap.hasAutoPlay(): Boolean {
    return if (hasKey("autoPlay")) getBoolean("autoPlay") else true
}

/**
 * trackProgress and trackRemoteProgress default to false when absent; neither configuration
 * builder reads these keys.
 */
fun ReadableMap.trackProgress(): Boolean {
    return if (hasKey("trackProgress")) this.getBoolean("trackProgress") else false
}

fun ReadableMap.trackRemoteProgress(): Boolean {
    return if (hasKey("trackRemoteProgress")) this.getBoolean("trackRemoteProgress") else false
}

fun ReadableMap.toStringHashMap(): HashMap<String, String> {
    val hashMap = HashMap<String, String>()

    // Every value passes through toString: a nested map or array becomes its string form, null
    // becomes "null", and a JS number arrives as a Double, so 3 becomes "3.0".
    this.toHashMap().iterator().forEach {
        hashMap[it.key] = it.value.toString()
    }

    return hashMap
}

/**
 * Any value other than "dev", "stag" or "local", including a missing or misspelled one, selects
 * Production.
 */
private fun parseEnv(env: String?): Env {
    // "prod" is matched explicitly but gives the same result as the else branch.
    return when (env) {
        "dev" -> Env.Development
        "stag" -> Env.Staging
        "prod" -> Env.Production
        // For a run on one machine: the services at the base URL of the system property air.local.services.
        "local" -> System.getProperty("air.local.services").let { Env.Local(it, it, it) }
        else -> Env.Production
    }
}

private fun parseAd(map: ReadableMap?): Ad? {
    return null
}

private fun parseMetadata(map: ReadableMap?): MetaData? {
    // A missing metaData key gives null metadata rather than an empty MetaData.
    if (map == null) return null

    val title = if (map.hasKey("title")) map.getString("title") as String else null
    val subtitle = if (map.hasKey("subtitle")) map.getString("subtitle") as String else null
    val imageUrl = if (map.hasKey("image")) map.getString("image") as String else null
    val analyticsTitle = if (map.hasKey("analyticsTitle")) map.getString("analyticsTitle") as String else null
    val extraMap = if (map.hasKey("extras")) map.getMap("extras") as ReadableMap else null
    val extra = extraMap?.toStringHashMap()
    val ebaContextsMap = if (map.hasKey("ebaContexts")) map.getMap("ebaContexts") as ReadableMap else null
    val ebaContexts = ebaContextsMap?.toStringHashMap()

    // ebaContexts always holds both schema entries, even when no ebaContexts key was sent; in that
    // case every inner value is null. The sent contentbrand value fills both entries.
    return MetaData(
        title = title,
        analyticsTitle = analyticsTitle,
        subtitle = subtitle,
        image = imageUrl,
        extras = extra,
        ebaContexts = mapOf(
            "iglu:be.zaltator/context_page/jsonschema/1-2-2" to mapOf(
                "pagename" to ebaContexts?.get("pagename"),
                "contentbrand" to ebaContexts?.get("contentbrand"),
                "touchpointbrand" to ebaContexts?.get("touchpointbrand"),
                "pageid" to ebaContexts?.get("pageid")
            ),
            "iglu:be.zaltator/context_content_media/jsonschema/2-0-3" to mapOf(
                "medianame" to ebaContexts?.get("medianame"),
                "mediaid" to ebaContexts?.get("mediaid"),
                "mediatype" to ebaContexts?.get("mediatype"),
                "streamtype" to ebaContexts?.get("streamtype"),
                "contentbrand" to ebaContexts?.get("contentbrand")
            )
        )
    )
}

private fun parsePlayerActions(map: ReadableMap?): List<PlayerAction> {
    if (map == null) return emptyList()

    // The order of the adds below fixes the list order: NextTrack, PreviousTrack, SkipForward,
    // SkipBackward, Pause, Stop, then Close.
    val actions = mutableListOf<PlayerAction>()

    val nextTrack = if (map.hasKey("nextTrack")) map.getBoolean("nextTrack") else false
    val previousTrack =
        if (map.hasKey("previousTrack")) map.getBoolean("previousTrack") else false
    val pause = if (map.hasKey("pause")) map.getBoolean("pause") else false
    val stop = if (map.hasKey("stop")) map.getBoolean("stop") else false
    val skipForward = if (map.hasKey("skipForward")) map.getDouble("skipForward") else null
    val skipBackward = if (map.hasKey("skipBackward")) map.getDouble("skipBackward") else null

    if (nextTrack) actions.add(PlayerAction.NextTrack)
    if (previousTrack) actions.add(PlayerAction.PreviousTrack)
    // toLong truncates toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
    if (skipForward != null) actions.add(PlayerAction.SkipForward(skipForward.toLong()))
    if (skipBackward != null) actions.add(PlayerAction.SkipBackward(skipBackward.toLong()))
    if (pause) actions.add(PlayerAction.Pause)
    if (stop) actions.add(PlayerAction.Stop)

    // Close is appended whenever a map was given, whatever its flags.
    actions.add(PlayerAction.Close)

    return actions
}

fun ReadableMap.toPlaylist(): Playlist {
    val items = mutableListOf<AudioConfiguration>()

    // A missing items key gives an empty playlist rather than an error.
    if (!this.hasKey("items")) return Playlist(items)

    this.getArray("items")!!.let { array ->
        for (i in 0 until array.size()) {
            // Null entries are skipped, so the playlist can hold fewer items than the array.
            val configMap = array.getMap(i)

            if (configMap != null) {
                // source, sourceType and config are required on each non-null entry; a missing one
                // throws on !!, and no playlist is returned.
                val source = configMap.getString("source")!!
                val sourceType = configMap.getString("sourceType")!!
                val config = configMap.getMap("config")!!
                val mediaReference = source
                val uui = "vrtmediareference://$mediaReference"

                items.add(
                    config.toAudioConfig(
                        source = if (sourceType == "StreamURL") MediaUri(source) else MediaUri(
                            uui
                        )
                    )
                )
            }
        }
    }

    return Playlist(items)
}

fun Map<String, String?>.toWritableMap(): WritableMap {
    val writableMap = Arguments.createMap()

    this.forEach {
        // A null value is stored with putString as a null entry, so the key stays present on the
        // JS side.
        writableMap.putString(it.key, it.value)
    }

    return writableMap
}

/**
 * The three cim readers return null for an absent key and leave any fallback to the caller.
 */
fun ReadableMap.cimChannelName(): String? {
    return if (this.hasKey("cimChannelName")) this.getString("cimChannelName") as String else null
}

fun ReadableMap.cimPlayerId(): String? {
    return if (this.hasKey("cimPlayerId")) this.getString("cimPlayerId") as String else null
}

fun ReadableMap.cimSection(): String? {
    return if (this.hasKey("cimSection")) this.getString("cimSection") as String else null
}
