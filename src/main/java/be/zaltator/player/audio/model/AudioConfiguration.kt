/*
 * Holds the settings for an audio player and carries them either as JSON through
 * kotlinx.serialization or between Android components as a Parcelable. mediaInfo turns the media
 * URI into playable media info, fetching it through Api for Vrt references or building it locally
 * for direct streams. writeToParcel and Creator.createFromParcel must handle the fields in exactly
 * the same order and encoding, so a field added to one must be added at the same position in the
 * other.
 */
package be.zaltator.player.audio.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import be.zaltator.mobile.lib.Api
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.mobile.lib.data.TargetUrl
import be.zaltator.mobile.lib.data.TargetUrlType
import be.zaltator.mobile.lib.model.Env
import be.zaltator.mobile.lib.model.MediaType
import be.zaltator.mobile.lib.model.PlayerAuthentication
import be.zaltator.player.core.Ad
import be.zaltator.player.core.ChromecastConfig
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EbaMediaSessionIds
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.PlayerAction
import be.zaltator.player.core.PreferredStreamType
import be.zaltator.player.core.ProgressConfig

import java.io.IOException

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Audio player specific configuration values
 */
@Serializable
data class AudioConfiguration(
    override val mediaUri: MediaUri,
    override val clientCode: String? = null,
    override val videoIdentityToken: String? = null,
    override val userServicesIdentityToken: String? = null,
    override val metaData: MetaData? = null,
    override val context: Map<String, String?>? = null,
    override val playerAuthentication: PlayerAuthentication? = null,
    override val env: Env = DEFAULT_ENV,
    override val shouldLog: Boolean = false,
    override val autoPlay: Boolean = true,
    override val shouldReactToOtherPlayers: Boolean = true,
    override val progressConfig: ProgressConfig? = null,
    override val chromecastConfig: ChromecastConfig? = null,
    override val ad: Ad? = null,
    override var ebaMediaSessionIds: EbaMediaSessionIds = EbaMediaSessionIds.create(),
    override val ebaDebuggerCode: String? = null,
    /**
     * If ```true``` the playback will be stopped when the app is closed
     */
    val stopPlaybackOnAppClose: Boolean = DEFAULT_STOP_PLAYBACK_ON_APP_CLOSE,
    /**
     * List of allowed actions for the player.
     */
    val allowedPlayerActions: List<PlayerAction> = ArrayList(),
    /**
     * The configuration based on the live stream.
     */
    val liveConfiguration: LiveConfiguration? = null,
    /**
     * Preferred Stream Type.
     */
    val preferredStreamType: PreferredStreamType = PreferredStreamType.HLS
) : Configuration(), Parcelable {

    /**
     * Declared in the class body rather than the constructor, so it is left out of the data
     * class's equals, hashCode and copy, and it is not written to the parcel, since the
     * initializer sets it again on every construction.
     */
    override val mediaType: MediaType.Audio = MediaType.Audio

    /**
     * The when is an expression with no else branch, so the compiler requires these two MediaUri
     * cases to cover every possibility. A Vrt reference costs a request through Api, built with
     * env and shouldLog, and may throw the declared exceptions. A Stream is resolved without any
     * request: every MediaInfo field is null except a one-element target list whose type is
     * "stream" and whose URL is the stream's own.
     */
    @Throws(MediaServiceException::class, IOException::class)
    override suspend fun mediaInfo(context: Context): MediaInfo =
        when (val uri = mediaUri) {
            is MediaUri.Vrt -> Api(context, env, shouldLog).mediaInfo(
                uri.mediaReference,
                videoIdentityToken,
                clientCode,
                playerAuthentication
            )

            is MediaUri.Stream -> MediaInfo(
                null, null, null, null, null, null, null, null, null,
                listOf(
                    TargetUrl(
                        TargetUrlType("stream"),
                        uri.url
                    )
                ),
                null, null
            )
        }

    /**
     * Leaves this instance unchanged and returns a copy with only the token replaced; the copy
     * takes the current value of the mutable ebaMediaSessionIds.
     */
    override fun updatedVideoIdentity(newVideoIdentityToken: String?): AudioConfiguration =
        copy(videoIdentityToken = newVideoIdentityToken)

    /**
     * Derived purely from mediaUri, so two configurations with the same URI give the same id.
     */
    val downloadId: String
        get() = mediaUri.rawUri

    /**
     * Reads values in the order writeToParcel writes them. mediaUri, env, ebaMediaSessionIds and
     * each allowed action are forced non-null with !!, so a parcel holding null in any of those
     * places throws NullPointerException.
     */
    class Creator : Parcelable.Creator<AudioConfiguration> {
        override fun createFromParcel(parcel: Parcel): AudioConfiguration = AudioConfiguration(
            parcel.readParcelable<MediaUri>(AudioConfiguration::class.java.classLoader)!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable<MetaData>(AudioConfiguration::class.java.classLoader),
            parcel.readInt().takeIf { it != 0 }?.let {
                // Runs only when the presence flag was non-zero; a flag of 0 restores a null map
                // rather than an empty one. Example: a map {"a" to null} arrives as 1, 1, "a",
                // null.
                val context = mutableMapOf<String, String?>()
                repeat(parcel.readInt()) {
                    // Keys must be non-null, but values may be null.
                    context[parcel.readString()!!] = parcel.readString()
                }
                context
            },
            parcel.readParcelable<PlayerAuthentication>(AudioConfiguration::class.java.classLoader),
            parcel.readParcelable<Env>(AudioConfiguration::class.java.classLoader)!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readParcelable<ProgressConfig>(AudioConfiguration::class.java.classLoader),
            parcel.readParcelable<ChromecastConfig>(AudioConfiguration::class.java.classLoader),
            parcel.readParcelable<Ad>(AudioConfiguration::class.java.classLoader),
            parcel.readParcelable<EbaMediaSessionIds>(AudioConfiguration::class.java.classLoader)!!,
            parcel.readString(),
            parcel.readInt() != 0,
            mutableListOf<PlayerAction>().apply {
                // The count written before the actions decides how many parcelables are read; an
                // empty list is just a count of 0.
                repeat(parcel.readInt()) {
                    add(parcel.readParcelable<PlayerAction>(AudioConfiguration::class.java.classLoader)!!)
                }
            },
            parcel.readInt().takeIf { it != 0 }?.let {
                // The live configuration's fields follow the flag inline, not as a nested
                // parcelable, so they are read straight through its CREATOR.
                LiveConfiguration.CREATOR.createFromParcel(parcel)
            },
            PreferredStreamType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<AudioConfiguration?> = arrayOfNulls(size)
    }

    /**
     * Uses the default Json instance, with its default settings.
     */
    fun toJson(): String = Json.encodeToString(value = this)

    companion object {
        const val DEFAULT_STOP_PLAYBACK_ON_APP_CLOSE = false

        // Android finds a Parcelable's creator through a static field named CREATOR, which
        // @JvmField exposes.
        @JvmField
        val CREATOR: Parcelable.Creator<AudioConfiguration> = Creator()

        // The default Json instance rejects unknown keys, so input carrying extra fields throws
        // instead of being decoded.
        fun fromJson(json: String): AudioConfiguration = Json.decodeFromString(string = json)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(mediaUri, flags)
            writeString(clientCode)
            writeString(videoIdentityToken)
            writeString(userServicesIdentityToken)
            writeParcelable(metaData, flags)
            // A present map is written as flag 1, its size and then alternating keys and values; a
            // null map is written as a single 0.
            context?.let {
                writeInt(1)
                writeInt(it.size)
                it.entries.forEach { entry ->
                    writeString(entry.key)
                    writeString(entry.value)
                }
            } ?: writeInt(0)
            writeParcelable(playerAuthentication, flags)
            writeParcelable(env, flags)
            writeInt(if (shouldLog) 1 else 0)
            writeInt(if (autoPlay) 1 else 0)
            writeInt(if (shouldReactToOtherPlayers) 1 else 0)
            writeParcelable(progressConfig, flags)
            writeParcelable(chromecastConfig, flags)
            writeParcelable(ad, flags)
            writeParcelable(ebaMediaSessionIds, flags)
            writeString(ebaDebuggerCode)
            writeInt(if (this@AudioConfiguration.stopPlaybackOnAppClose) 1 else 0)
            writeInt(allowedPlayerActions.size)
            allowedPlayerActions.forEach {
                writeParcelable(it, flags)
            }
            // The flag 1 is followed by the live configuration writing its own fields into the
            // same parcel.
            liveConfiguration?.let {
                writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: writeInt(0)
            // Written by enum name and read back with valueOf, which throws
            // IllegalArgumentException for a name that matches no constant.
            writeString(preferredStreamType.name)
        }
    }
}
