package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/** Debugger context. Only the debugger code will be added to the context.
 *
 * @property code The debugger code
 */
data class Debugger(
    val code : String,
    override val schema: String = debuggerContextSchema
) : Schema {

    companion object {
        /**
         * Default schema id, used unless the constructor receives another one.
         */
        private const val debuggerContextSchema = "iglu:be.zaltator/context_debugger/jsonschema/1-1-0"
    }

    /**
     * The map holds exactly one key, so no other debugger data is sent.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("debuggercode" to code)
    }
}
