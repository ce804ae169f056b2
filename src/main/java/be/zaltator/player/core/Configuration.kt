/*
 * Describes everything a player needs for one media item: environment, identity tokens,
 * authentication, media address, ads, logging and casting settings. Subclasses supply every
 * abstract value and fetch media info asynchronously. updatedVideoIdentity returns a Configuration
 * carrying the given token. Each instance gets a random UUID once, when it is constructed.
 */
package be.zaltator.player.core

import android.content.Context
import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.mobile.lib.data.MediaServiceException
import be.zaltator.mobile.lib.model.Env
import be.zaltator.mobile.lib.model.MediaType
import be.zaltator.mobile.lib.model.PlayerAuthentication
import java.io.IOException
import java.util.UUID

abstract class Configuration {
    @Throws(MediaServiceException::class, IOException::class)
    abstract suspend fun mediaInfo(context: Context): MediaInfo
    abstract fun updatedVideoIdentity(newVideoIdentityToken: String?): Configuration
    abstract val env: Env
    abstract val autoPlay: Boolean
    abstract val userServicesIdentityToken: String?
    abstract val videoIdentityToken: String?
    abstract val context: Map<String, String?>?
    abstract val playerAuthentication: PlayerAuthentication?
    abstract val mediaType: MediaType
    /**
     * When metaData gives no analyticsReference, this URI's string form is used instead: the text
     * after its first "$", or the whole string if it has none.
     */
    abstract val mediaUri: MediaUri
    abstract val ad: Ad?
    abstract val ebaDebuggerCode: String?
    abstract val shouldReactToOtherPlayers: Boolean
    abstract val shouldLog: Boolean
    abstract val ebaMediaSessionIds: EbaMediaSessionIds
    abstract val chromecastConfig: ChromecastConfig?
    abstract val clientCode: String?
    abstract val progressConfig: ProgressConfig?
    abstract val metaData: MetaData?

    val analyticsReference: String
        get() = metaData?.analyticsReference ?: mediaUri.toString().substringAfter("$")

    /**
     * Two configurations with equal values still get different uuids.
     */
    val uuid: UUID = UUID.randomUUID()

    companion object {
        val DEFAULT_ENV = Env.Production
        const val DEFAULT_AUTOPLAY = true
        const val DEFAULT_SHOULD_REACT_TO_OTHER_PLAYERS = true
        const val DEFAULT_SHOULD_LOG = false
    }
}
