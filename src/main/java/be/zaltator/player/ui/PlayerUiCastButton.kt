/*
 * Cast button choices: a setup callback for the default MediaRouteButton, a custom view, or
 * hidden.
 */
package be.zaltator.player.ui

import android.view.View
import androidx.mediarouter.app.MediaRouteButton

sealed class PlayerUiCastButton {
    data class Default(val setup: (button: MediaRouteButton) -> Unit): PlayerUiCastButton()
    data class Custom(val view: View): PlayerUiCastButton()
    object Hidden: PlayerUiCastButton()
}
