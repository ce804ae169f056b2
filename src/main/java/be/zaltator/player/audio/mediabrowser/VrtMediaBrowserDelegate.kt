package be.zaltator.player.audio.mediabrowser

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import be.zaltator.mobile.lib.model.Env
import be.zaltator.mobile.lib.model.PlayerAuthentication
import be.zaltator.player.audio.R
import be.zaltator.player.audio.VrtAudioPlayer
import be.zaltator.player.audio.mediabrowser.data.ApiItem
import be.zaltator.player.audio.mediabrowser.data.toAudioConfiguration
import be.zaltator.player.audio.mediabrowser.data.toMediaItem
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.audio.model.Playlist
import retrofit2.Response

/**
 * This class implements the browsing through a Media structure for use in cars.
 */
internal class VrtMediaBrowserDelegate private constructor(
    private val api: CarApi,
    private val mediaServicesEnv: Env,
    context: Context,
    private val packageName: String,
    private val ebaContexts: Map<String, Map<String, Any>>?,
    private val playerAuthentication: PlayerAuthentication?,
) : VrtAudioPlayer.MediaBrowserDelegate {

    private val packageValidator = PackageValidator(context, R.xml.allowed_media_browser_callers)

    private var cachedItems: CarItems? = null

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?,
    ): MediaBrowserServiceCompat.BrowserRoot? =
        if (packageValidator.isKnownCaller(clientPackageName, clientUid)) MediaBrowserServiceCompat.BrowserRoot("root_id", null) else null

    override suspend fun onLoadChildren(parentId: String): List<MediaBrowserCompat.MediaItem> =
        getItems()?.getBrowsableList(parentId)?.map { it.toMediaItem(packageName) }.orEmpty()

    private suspend fun getItems(): CarItems? {
        // Only a successful parse is cached, so a failed or empty response is fetched again on the
        // next call instead of being remembered.
        cachedItems?.let { return it }

        return try {
            val response: Response<List<ApiItem>> = api.items()
            // A response without a body leaves cachedItems unchanged, so this returns null on a
            // first load and never replaces an earlier tree.
            response.body()?.let { cachedItems = CarItems.fromApiItems(it) }
            cachedItems
        } catch (e: Exception) {
            null
        }
    }

    /**
     * This reads the cache without loading it, so it returns null until onLoadChildren or a search
     * has fetched the items once.
     */
    override suspend fun configForMediaId(mediaId: String): AudioConfiguration? =
        cachedItems?.getPlayableItem(mediaId)?.toAudioConfiguration(mediaServicesEnv, ebaContexts, playerAuthentication)

    /**
     * Like configForMediaId, this depends on the cache already being filled; an unknown media id
     * gives null rather than an empty Playlist.
     */
    override suspend fun playlistForMediaId(mediaId: String): Playlist? =
        cachedItems?.getPlaylist(mediaId)?.map { it.toAudioConfiguration(mediaServicesEnv, ebaContexts, playerAuthentication) }?.let { Playlist(it) }

    override suspend fun idAndConfigForSearch(query: String): Pair<String, AudioConfiguration>? {
        val list = getItems()?.getAllPlayableItems()
        // Fall back to the first playable item when nothing matches the query
        val item: ApiItem? = list?.find { it.title?.contains(query) == true || it.subtitle?.contains(query) == true } ?: list?.firstOrNull()
        return item?.let { Pair(it.id, it.toAudioConfiguration(mediaServicesEnv, ebaContexts, playerAuthentication)) }
    }

    companion object {
        const val TAG = "VrtMediaBrowserDelegate"

        /**
         * Sets up the media browsing with the API to use and the Media Services environment on top of which the APIs are built.
         * If this method is not called, no browsing is possible.
         *
         * @param context You can pass a Context object here, we will grab the application context from it
         * @param brand The car app API brand to use
         * @param env The car app API environment to use
         * @param mediaServicesEnv The media services environment to use
         * @param ebaContexts The EBA contexts to pass on.
         * @param playerAuthentication The player authentication information, handled by VrtAudioPlayer
         */
        fun configure(
            context: Context,
            brand: CarApiBrand,
            env: CarApiEnv,
            mediaServicesEnv: Env,
            playerAuthentication: PlayerAuthentication? = null,
            ebaContexts: Map<String, Map<String, Any>>? = null,
        ) {
            val api = CarApi(env, brand)
            // The application context is passed so the long-lived delegate does not hold on to an
            // activity, while the package name comes from the given context.
            VrtAudioPlayer.mediaBrowserDelegate = VrtMediaBrowserDelegate(api, mediaServicesEnv, context.applicationContext, context.packageName, ebaContexts, playerAuthentication)
        }
    }
}
