/*
 * Serializable range whose start and end are nullable dates, each encoded and decoded by
 * NullableDateAsStringSerializer.
 */
package be.zaltator.mobile.lib.data

import be.zaltator.mobile.lib.ext.NullableDateAsStringSerializer
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
data class Window(
    @Serializable(with = NullableDateAsStringSerializer::class)
    val start: Date?,
    @Serializable(with = NullableDateAsStringSerializer::class)
    val end: Date?,
)
