/*
 * Maps the app's ad model onto the player's ad API. provide wraps the ad's URL in an
 * AdDescription, or gives null when there is no ad. configureSource adds an AD_LOADED listener
 * that sends AdLoaded for the given configuration through the send callback.
 */
package be.zaltator.player.video

import be.zaltator.player.core.Ad
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.video.model.VideoConfiguration
import com.valsafen.android.api.ads.Ads
import com.valsafen.android.api.event.ads.AdsEventTypes
import com.valsafen.android.api.source.addescription.AdDescription

/**
 * The video player's ads: the configured ad (an ad tag URL) as the player's ad description, and the
 * ad events the player reports beyond those TheoEventListenerProxy follows.
 */
object VideoAds {

    fun provide(ad: Ad?): AdDescription? = ad?.let { AdDescription(it.url) }

    /**
     * Reports each ad the player has loaded for [config]'s source as [VrtPlayerEvent.AdLoaded].
     * [currentTime] is the player's position; the loaded event carries none.
     */
    fun Ads.configureSource(config: VideoConfiguration, send: (VrtPlayerEvent) -> Unit, currentTime: () -> Double) {
        // Each call adds another listener. The event carries the configuration passed here, not
        // data from the loaded ad.
        addEventListener(AdsEventTypes.AD_LOADED) { send(VrtPlayerEvent.AdLoaded(config)) }
    }
}
