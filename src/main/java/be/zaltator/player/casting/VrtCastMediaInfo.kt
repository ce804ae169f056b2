/*
 * Holds the app's description of the media on a receiver, converted from the receiver's MediaInfo
 * and carried in cast events.
 */
package be.zaltator.player.casting

import be.zaltator.player.core.ChromecastMediaType
import be.zaltator.player.core.MediaUri
import be.zaltator.player.core.MetaData

data class VrtCastMediaInfo(
    val product: String?,
    val productSpecificId: String?,
    val metaData: MetaData,
    val mediaUri: MediaUri,
    val mediaType: ChromecastMediaType,
    val originalMediaSessionId: String,
    val ucrMediaSessionId: String
)
