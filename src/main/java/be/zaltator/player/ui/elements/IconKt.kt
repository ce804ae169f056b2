/*
 * Returns the first DSIcon whose name matches ignoring case, or null.
 */
@file:JvmName("IconKt")

package be.zaltator.player.ui.elements

fun getIconByName(iconName: String): DSIcon? {
    for (icon in DSIcon.values()) {
        if (icon.iconName.equals(iconName, ignoreCase = true)) {
            return icon
        }
    }
    return null
}
