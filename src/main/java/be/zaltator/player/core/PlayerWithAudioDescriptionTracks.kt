/*
 * Declares checks for whether audio description tracks exist and are active, plus a toggle.
 */
package be.zaltator.player.core

interface PlayerWithAudioDescriptionTracks {

    fun hasAudioDescriptionTracks(): Boolean

    fun hasActiveAudioDescriptionTracks(): Boolean

    fun toggleAudioDescriptionTracks()
}
