package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/** Context describing an error.
 *
 * @property message The error message
 * @property severity The severity of the error
 * @property code The error code
 */
data class Error(
    val message: String,
    val severity: ErrorSeverity?,
    val code: String?,
    override val schema: String = errorContextSchema
) : Schema {

    companion object {
        /**
         * Default schema id, replaceable through the schema parameter.
         */
        private const val errorContextSchema = "iglu:be.zaltator/context_error/jsonschema/1-1-0"
    }

    /**
     * Severity is sent as its ebaName, and a null severity becomes a null value under the same
     * key.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf("errormessage" to message,
            "errorseverity" to severity?.ebaName,
            "errorcode" to code)
    }
}
