/*
 * Describes how one video is to be played and turns that description into the MediaInfo the player
 * needs. mediaInfo branches on the kind of mediaUri: it asks Api for the details of a referenced
 * item, or builds a single-target result for a direct stream URL. updatedVideoIdentity gives a new
 * copy with another video identity token, so the original instance is left as it was.
 * writeToParcel writes every constructor field in a fixed order, and CREATOR.createFromParcel must
 * read them back in exactly that order.
 */
package be.zaltator.player.video.model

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
import be.zaltator.player.core.BaseVideoConfiguration
import be.zaltator.player.core.ChromecastConfig
import be.zaltator.player.core.Configuration
import be.zaltator.player.core.EbaMediaSessionIds
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.MetaData
import be.zaltator.player.core.PlaybackConfiguration
import be.zaltator.player.core.ProgressConfig
import be.zaltator.player.core.UiConfiguration
import java.io.IOException

/**
 * Every field except mediaUri has a default, so callers name only what they change;
 * ebaMediaSessionIds is the only var field and can be reassigned after construction.
 */
data class VideoConfiguration(
    override val mediaUri: MediaUri,
    override val clientCode: String? = null,
    override val videoIdentityToken: String? = null,
    override val userServicesIdentityToken: String? = null,
    override val metaData: MetaData? = null,
    override val context: Map<String, String?>? = null,
    override val playerAuthentication: PlayerAuthentication? = null,
    override val env: Env = Configuration.DEFAULT_ENV,
    override val shouldLog: Boolean = false,
    override val autoPlay: Boolean = true,
    override val shouldReactToOtherPlayers: Boolean = true,
    override val progressConfig: ProgressConfig? = null,
    override val chromecastConfig: ChromecastConfig? = null,
    override val ad: Ad? = null,
    override var ebaMediaSessionIds: EbaMediaSessionIds = EbaMediaSessionIds.create(),
    override val ebaDebuggerCode: String? = null,
    override val playbackConfiguration: PlaybackConfiguration = PlaybackConfiguration(),
    override val uiConfiguration: UiConfiguration = UiConfiguration(),
) : BaseVideoConfiguration(), Parcelable {

    /**
     * Not a constructor parameter, so it is not parcelled; each instance, including one read from
     * a parcel, reports Video.
     */
    override val mediaType: MediaType.Video = MediaType.Video

    /**
     * The annotation exposes these exceptions to Java callers as checked exceptions.
     */
    @Throws(MediaServiceException::class, IOException::class)
    override suspend fun mediaInfo(context: Context): be.zaltator.mobile.lib.data.MediaInfo {
        // The when must cover every MediaUri subtype to compile, so a new subtype needs its own
        // branch here; vrtToken holds the MediaInfo from either branch.
        val vrtToken = when (mediaUri) {
            is MediaUri.Vrt -> {
                // Each call builds a new Api from the context, env and shouldLog, and passes the
                // video identity token, client code and player authentication for the lookup.
                Api(context, env, shouldLog)
                    .mediaInfo(mediaUri.mediaReference, videoIdentityToken, clientCode, playerAuthentication)
            }

            // A direct stream needs no lookup: its URL becomes the only target.
            is MediaUri.Stream -> MediaInfo(
                title = null,
                duration = null,
                channelId = null,
                shortDescription = null,
                posterImageUrl = null,
                skinType = null,
                drm = null,
                drmExpired = null,
                targetUrls = listOf(
                    TargetUrl(
                        type = TargetUrlType("stream"),
                        url = mediaUri.url,
                    )
                ),
                playlist = null,
                aspectRatio = null,
            )
        }
        return vrtToken
    }

    /**
     * copy keeps every other field, including the same ebaMediaSessionIds reference.
     */
    override fun updatedVideoIdentity(newVideoIdentityToken: String?): VideoConfiguration {
        return copy(videoIdentityToken = newVideoIdentityToken)
    }

    /**
     * 0 tells Android the parcelled contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable parcelables go through writeParcelable, which records a null so that readParcelable
     * returns null for it; the order of these writes is the wire format.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mediaUri, flags)
        parcel.writeString(clientCode)
        parcel.writeString(videoIdentityToken)
        parcel.writeString(userServicesIdentityToken)
        parcel.writeParcelable(metaData, flags)
        // A leading 0 marks a null context map, 1 is followed by its size and entries.
        val context = this.context
        if (context == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(context.size)
            for ((key, value) in context) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        parcel.writeParcelable(playerAuthentication, flags)
        parcel.writeParcelable(env, flags)
        // Booleans are stored as 1 or 0 ints and read back as true for any non-zero value.
        parcel.writeInt(if (shouldLog) 1 else 0)
        parcel.writeInt(if (autoPlay) 1 else 0)
        parcel.writeInt(if (shouldReactToOtherPlayers) 1 else 0)
        parcel.writeParcelable(progressConfig, flags)
        parcel.writeParcelable(chromecastConfig, flags)
        parcel.writeParcelable(ad, flags)
        parcel.writeParcelable(ebaMediaSessionIds, flags)
        parcel.writeString(ebaDebuggerCode)
        parcel.writeParcelable(playbackConfiguration, flags)
        parcel.writeParcelable(uiConfiguration, flags)
    }

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Android looks up to
     * rebuild parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<VideoConfiguration> {
        override fun createFromParcel(parcel: Parcel): VideoConfiguration {
            // Reads follow the write order; parcelables are loaded with this class's class loader,
            // and !! on the non-null fields throws NullPointerException if the parcel holds null
            // there.
            return VideoConfiguration(
                mediaUri = parcel.readParcelable(VideoConfiguration::class.java.classLoader)!!,
                clientCode = parcel.readString(),
                videoIdentityToken = parcel.readString(),
                userServicesIdentityToken = parcel.readString(),
                metaData = parcel.readParcelable(VideoConfiguration::class.java.classLoader),
                context = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // A LinkedHashMap keeps the entries in the order they were written, and size
                    // only sets its starting capacity.
                    val map = LinkedHashMap<String, String?>(size)
                    for (i in 0..<size) {
                        // Keys are read with !!, as the map type declares them non-null; values
                        // may be null.
                        map[parcel.readString()!!] = parcel.readString()
                    }
                    map
                },
                playerAuthentication = parcel.readParcelable(VideoConfiguration::class.java.classLoader),
                env = parcel.readParcelable(VideoConfiguration::class.java.classLoader)!!,
                shouldLog = parcel.readInt() != 0,
                autoPlay = parcel.readInt() != 0,
                shouldReactToOtherPlayers = parcel.readInt() != 0,
                progressConfig = parcel.readParcelable(VideoConfiguration::class.java.classLoader),
                chromecastConfig = parcel.readParcelable(VideoConfiguration::class.java.classLoader),
                ad = parcel.readParcelable(VideoConfiguration::class.java.classLoader),
                ebaMediaSessionIds = parcel.readParcelable(VideoConfiguration::class.java.classLoader)!!,
                ebaDebuggerCode = parcel.readString(),
                playbackConfiguration = parcel.readParcelable(VideoConfiguration::class.java.classLoader)!!,
                uiConfiguration = parcel.readParcelable(VideoConfiguration::class.java.classLoader)!!,
            )
        }

        /**
         * Android uses this to size arrays of parcelled configurations, with every slot starting
         * as null.
         */
        override fun newArray(size: Int): Array<VideoConfiguration?> {
            return arrayOfNulls(size)
        }

    }
}
