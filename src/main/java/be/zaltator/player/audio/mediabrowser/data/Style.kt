/*
 * Content styles whose bundleValue ExtraData.toBundle stores under the Android media browser style
 * hint keys.
 */
package be.zaltator.player.audio.mediabrowser.data

import kotlinx.serialization.Serializable

@Serializable
enum class Style(val bundleValue: Int) {
    GRID(2),
    LIST(1),
}
