/*
 * Pixel size and padding of a Button icon, produced by getIconBounds.
 */
package be.zaltator.player.ui.elements

data class IconBounds(
    val width: Int,
    val height: Int,
    val padHorizontal: Int,
    val padVertical: Int
)
