/*
 * Pairs an app's name and version with the app context schema URI, emitting them as appname and
 * appversion.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class App(
    val name: String,
    val version: String,
    override val schema: String = appContextSchema
) : Schema {

    override fun toMap() = mapOf(
        "appname" to name,
        "appversion" to version
    )

    companion object {
        private const val appContextSchema = "iglu:be.zaltator/context_app/jsonschema/1-1-0"
    }

}
