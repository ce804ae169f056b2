/*
 * Converts java.util.Date values to and from strings for kotlinx.serialization, using ISO8601Utils
 * in both directions behind a string primitive descriptor. Failures are caught and logged under
 * the shared TAG instead of propagating.
 */
package be.zaltator.mobile.lib.ext

import android.util.Log
import java.text.ParsePosition
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateAsStringSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) {
        try {
            val stringValue = ISO8601Utils.format(value)
            encoder.encodeString(stringValue)
        } catch (e: Exception) {
            Log.e(TAG, "An error occurred during Date serialization. Encoding default null")
            e.printStackTrace()
        }
    }

    override fun deserialize(decoder: Decoder): Date {
        return try {
            // Parsing starts at index 0 of the decoded string. Any exception, including one from a
            // malformed string, yields Date(0), the epoch, rather than failing the whole decode.
            ISO8601Utils.parse(decoder.decodeString(), ParsePosition(0))
        } catch (e: Exception) {
            Log.e(TAG, "An error occurred during Date deserialization. Returning default Date(0)")
            Date(0)
        }
    }
}
