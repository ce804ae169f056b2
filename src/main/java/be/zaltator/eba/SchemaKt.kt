@file:JvmName("SchemaKt")

package be.zaltator.eba

import com.snowplowanalytics.snowplow.event.SelfDescribing

import java.util.Locale

/**
 * Generate a [SelfDescribing] context from this schema
 *
 * @see [Schema]
 *
 */
fun Schema.selfDescribingContext() : SelfDescribing {
    // Convert data structure to map
    val nonNulls = toMap()
        // Remove null properties
        .filterValues {
            // Null properties are left out of the payload instead of being sent as explicit nulls.
            it != null
        }
        // Convert keys to lowercase
        .mapKeys {
            // Keys that differ only by case collide here, and the last one iterated wins.
            it.key.lowercase(Locale.ROOT)
        }
    return SelfDescribing(schema, nonNulls)
}
