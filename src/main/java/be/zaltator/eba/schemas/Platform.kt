/*
 * Describes the platform an event comes from and flattens it into the key/value map sent under the
 * platform context schema.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema
import be.zaltator.eba.SnowplowEnv

/**
 * iglu:be.zaltator/context_platform/jsonschema/1-2-2
 *
 * Platform Logging.
 */
data class Platform(
    val type: PlatformType,
    val vendor: PlatformVendor? = null,
    val technology: String? = null,
    val snowplowEnv: SnowplowEnv,
    val touchpointBrand: TouchPointBrand,
    val settings: String? = null,
    override val schema: String = platformContextSchema,
) : Schema {

    /**
     * Keys are lowercase with no separators; vendor, technology and settings keep their key with a
     * null value when unset, and environment uses the SnowplowEnv constant name.
     */
    override fun toMap(): Map<String, Any?> = mapOf(
        "platform" to type.ebaName,
        "platformvendor" to vendor?.ebaName,
        "platformtechnology" to technology,
        "environment" to snowplowEnv.name,
        "touchpointbrand" to touchpointBrand.ebaName,
        "platformsettings" to settings,
    )

    /**
     * Holds the default schema URI used when no schema is passed in.
     */
    private companion object {
        const val platformContextSchema = "iglu:be.zaltator/context_platform/jsonschema/1-2-2"
    }

}
