/*
 * Serializable pair of a string key and a value that may be null.
 */
package be.zaltator.player.core

import kotlinx.serialization.Serializable

@Serializable
internal data class EbaContextEntry(val key: String, val value: String?)
