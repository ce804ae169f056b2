/*
 * Click event payload holding only a millisecond timestamp, which defaults to construction time,
 * tagged with the fixed overlay_click Iglu schema URI.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * Registers a click on an overlay
 */
data class OverlayClick(val timestamp: Long = System.currentTimeMillis(),
                        override val schema: String = overlayClickSchema) : Schema {

    override fun toMap() = mapOf(
        "timestamp" to timestamp
    )

    companion object {
        private const val overlayClickSchema = "iglu:be.zaltator/overlay_click/jsonschema/1-1-0"
    }
}
