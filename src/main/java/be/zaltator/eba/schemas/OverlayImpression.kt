package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * Registers that an overlay has been viewed by the user
 */
data class OverlayImpression(val timestamp: Long = System.currentTimeMillis(),
                             override val schema: String = overlayImpressionSchema) : Schema {

    /**
     * The timestamp defaults to creation time in epoch milliseconds and is the only field sent.
     */
    override fun toMap() = mapOf(
        "timestamp" to timestamp
    )

    companion object {
        private const val overlayImpressionSchema = "iglu:be.zaltator/overlay_impression/jsonschema/1-1-0"
    }
}
