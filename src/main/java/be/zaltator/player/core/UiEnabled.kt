/*
 * Three levels for the player UI: always shown, shown only in fullscreen, or never shown.
 */
package be.zaltator.player.core

enum class UiEnabled {
    Enabled,
    ShowUiOnlyInFullscreen,
    Disabled,
}
