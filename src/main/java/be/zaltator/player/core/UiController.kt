/*
 * Contract for a player control overlay that exposes its root View, takes the player controller
 * and play state, and handles showing, enabling, locking and teardown.
 */
package be.zaltator.player.core

import android.view.View

interface UiController {
    val view: View
    fun refreshState()
    fun updatePlayer(player: VrtPlayerController)

    fun updateTimeAndDuration()
    fun setPlayState(state: VrtControllerPlayState)
    fun checkHideControlsForAds()

    fun setPlayerUiVisible(visible: Boolean)
    fun setPlayerUiEnabled(enabled: Boolean, shouldFade: Boolean)
    fun hideAndLock(fade: Boolean)
    fun destroy()
}
