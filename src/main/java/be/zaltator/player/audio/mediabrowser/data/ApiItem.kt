package be.zaltator.player.audio.mediabrowser.data

import kotlinx.serialization.Serializable

/**
 * An item of the car API: a folder when [children] is set (even empty), otherwise playable
 * through [mediaUri]. [image] is an image url or the name of one of the app's drawables.
 */
@Serializable
data class ApiItem(
    val id: String,
    val title: String? = null,
    val subtitle: String? = null,
    val mediaUri: String? = null,
    val image: String? = null,
    val extraData: ExtraData? = null,
    val analytics: Analytics? = null,
    val children: List<ApiItem>? = null,
)
