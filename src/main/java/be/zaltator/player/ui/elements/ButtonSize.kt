/*
 * Bundles the dimension resource ids Button reads for height, side padding, icon gap and icon box,
 * each defaulting to the standard button dimension.
 */
package be.zaltator.player.ui.elements

import androidx.annotation.DimenRes
import be.zaltator.player.ui.R

class ButtonSize(
    @DimenRes
    val horizontalPadding: Int = R.dimen.button_space_padding_left_right,

    @DimenRes
    val height: Int = R.dimen.button_size_height,

    @DimenRes
    val drawablePaddingHorizontal: Int = R.dimen.button_icon_space_padding_horizontal,

    @DimenRes
    val iconWidth: Int = R.dimen.button_icon_size_width,

    @DimenRes
    val iconHeight: Int = R.dimen.button_icon_size_height
)
