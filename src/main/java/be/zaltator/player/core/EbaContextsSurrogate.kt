/*
 * Serializable map from each string name to its own list of key/value entries.
 */
package be.zaltator.player.core

import kotlinx.serialization.Serializable

@Serializable
internal data class EbaContextsSurrogate(val entries: Map<String, List<EbaContextEntry>>)
