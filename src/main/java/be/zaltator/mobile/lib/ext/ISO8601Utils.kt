/*
 * Converts between Date and ISO 8601 text with java.time. format truncates to whole seconds and
 * prints an instant. parse reads an ISO date-time from a ParsePosition and turns it into an
 * Instant, using the given offset when there is one and UTC when there is none.
 */
package be.zaltator.mobile.lib.ext

import java.text.ParseException
import java.text.ParsePosition
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * ISO 8601 dates for the date serializers: written in UTC to the second ("2024-05-01T08:30:00Z"),
 * read with or without fraction and offset (no offset means UTC).
 */
object ISO8601Utils {

    /**
     * Truncation drops the milliseconds, e.g. 08:30:00.750 prints as 08:30:00Z.
     */
    fun format(date: Date): String =
        DateTimeFormatter.ISO_INSTANT.format(date.toInstant().truncatedTo(ChronoUnit.SECONDS))

    /**
     * Parses from pos.index and moves pos past the date; throws ParseException on bad input.
     */
    fun parse(date: String, pos: ParsePosition): Date {
        val start = pos.index
        try {
            val parsed = DateTimeFormatter.ISO_DATE_TIME.parse(date, pos)
            val instant = if (parsed.isSupported(ChronoField.OFFSET_SECONDS)) Instant.from(parsed)
            else LocalDateTime.from(parsed).toInstant(ZoneOffset.UTC)
            return Date.from(instant)
        } catch (e: RuntimeException) {
            // Resetting the index leaves pos where parsing began, and that start is also reported
            // as the exception's error offset.
            pos.index = start
            throw ParseException("Failed to parse date \"$date\": ${e.message}", start)
        }
    }
}
