/*
 * Declares checks for whether text tracks exist and are active, plus a toggle.
 */
package be.zaltator.player.core

interface PlayerWithTextTracks {

    fun hasTextTracks(): Boolean

    fun hasActiveTextTracks(): Boolean

    fun toggleTextTracks()
}
