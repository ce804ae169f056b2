/*
 * Nullable counterpart of the Date string serializer. A null Date is written as an encoded null,
 * and any value that cannot be formatted or parsed becomes null instead of an exception.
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

object NullableDateAsStringSerializer : KSerializer<Date?> {
    /**
     * Uses the same serial name "Date" and string kind as the non-null serializer.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            try {
                val stringValue = ISO8601Utils.format(value)
                encoder.encodeString(stringValue)
            } catch (e: Exception) {
                Log.e(TAG, "An error occurred during Date serialization. Encoding default null")
                // A failure while formatting or encoding falls back to writing null, so the
                // property still receives a value.
                encoder.encodeNull()
            }
        }
    }

    override fun deserialize(decoder: Decoder): Date? {
        return try {
            ISO8601Utils.parse(decoder.decodeString(), ParsePosition(0))
        } catch (e: Exception) {
            Log.e(TAG, "An error occurred during Date deserialization. Returning default null.")
            null
        }
    }
}
