/*
 * Holds the analytics title and context map that toAudioConfiguration copies into the playback
 * metadata and context.
 */
package be.zaltator.player.audio.mediabrowser.data

import kotlinx.serialization.Serializable

@Serializable
data class Analytics(val context: Map<String, String>, val title: String)
