/*
 * Lists the three button looks, each bundling the resources Button.applyStyles loads: a background
 * drawable, a colour state list used for both text and icon tint, and three string resources
 * passed to setFontStyle for the default, hovered and activated states.
 */
package be.zaltator.player.ui.elements

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import be.zaltator.player.ui.R

/**
 * Button maps attribute values through an explicit table, not by ordinal, so reordering entries
 * does not change the XML mapping.
 */
enum class ButtonMode(
    @DrawableRes
    val background: Int,

    @DrawableRes
    val textColor: Int,

    @StringRes
    val fontDefault: Int,

    @StringRes
    val fontHover: Int,

    @StringRes
    val fontActive: Int
) {
    PRIMARY(
        background = R.drawable.atom_button_primary_background,
        textColor = R.drawable.atom_button_primary_color,
        fontDefault = R.string.button_font_primary_default_size,
        fontHover = R.string.button_font_primary_hover_size,
        fontActive = R.string.button_font_primary_active_size
    ),
    SECONDARY(
        background = R.drawable.atom_button_secondary_background,
        textColor = R.drawable.atom_button_secondary_color,
        fontDefault = R.string.button_font_secondary_default_size,
        fontHover = R.string.button_font_secondary_hover_size,
        fontActive = R.string.button_font_secondary_active_size
    ),
    TRANSPARENT(
        background = R.drawable.atom_button_transparent_background,
        textColor = R.drawable.atom_button_transparent_color,
        fontDefault = R.string.button_font_transparent_default_size,
        fontHover = R.string.button_font_transparent_hover_size,
        fontActive = R.string.button_font_transparent_active_size
    ),
}
