/*
 * Converts nested maps of context values to and from a surrogate of string entries, so arbitrary
 * values can be written as text. Encoding stringifies each value, and decoding gives back strings
 * except for "medialength", which is parsed back to an Int.
 */
package be.zaltator.player.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@ExperimentalSerializationApi
object EbaContentSerializer : KSerializer<Map<String, Map<String, Any?>>> {
    /**
     * Uses the surrogate's descriptor, so the schema matches what serialize writes.
     */
    override val descriptor: SerialDescriptor = EbaContextsSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Map<String, Map<String, Any?>>) {
        val surrogate = EbaContextsSurrogate(
            value.mapValues { entry ->
                entry.value.map {
                    // Values are stored via toString, so anything that is not a string comes back
                    // as a string.
                    EbaContextEntry(it.key, it.value?.toString())
                }
            }
        )
        encoder.encodeSerializableValue(EbaContextsSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Map<String, Map<String, Any?>> {
        val surrogate = decoder.decodeSerializableValue(EbaContextsSurrogate.serializer())
        return surrogate.entries.mapValues { entry ->
            entry.value.associate {
                it.key to (if (it.key == "medialength") {
                    // For example, "120" becomes 120, null stays null, and non-numeric text throws
                    // NumberFormatException.
                    it.value?.toInt()
                } else {
                    it.value
                })
            }
        }
    }
}
