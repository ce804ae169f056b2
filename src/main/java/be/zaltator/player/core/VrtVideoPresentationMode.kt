/*
 * Lists the three ways video is shown; toString returns each constant's own name.
 */
package be.zaltator.player.core

enum class VrtVideoPresentationMode {
    Inline,
    FullScreen,
    PiP;

    override fun toString(): String {
        return when (this) {
            Inline -> "Inline"
            FullScreen -> "FullScreen"
            PiP -> "PiP"
        }
    }
}
