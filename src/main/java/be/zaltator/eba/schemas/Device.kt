package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * Context describing the device.
 *
 * @property operatingSystem Name of the running operating system
 * @property operatingSystemVersion Version of the running operating system
 * @property screenSize Screen size of the device
 * @property model Model of the device
 * @property manufacturer Manufacturer of the device's model
 */
data class Device(
    val operatingSystem: String,
    val operatingSystemVersion: String,
    val screenSize: String? = null,
    val model : String? = null,
    val manufacturer : String? = null,
    override val schema: String = deviceContextSchema
) : Schema {

    companion object {
        /**
         * Default schema id for device contexts, overridable through the schema parameter.
         */
        private const val deviceContextSchema = "iglu:be.zaltator/context_device/jsonschema/1-1-1"
    }

    /**
     * Operating system name and version are always non-null; screen size, model and manufacturer
     * default to null and are still emitted as keys.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("operatingsystem" to operatingSystem,
            "operatingsystemversion" to operatingSystemVersion,
            "screensize" to screenSize,
            "model" to model,
            "manufacturer" to manufacturer)
    }

}
