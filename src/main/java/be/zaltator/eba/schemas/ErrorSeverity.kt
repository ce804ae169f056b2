package be.zaltator.eba.schemas

/** Severity of the error.
 */
enum class ErrorSeverity(val ebaName : String) {
    /**
     * The ebaName values match the constant names and are what Error.toMap sends.
     */
    minor("minor"),
    major("major"),
    critical("critical");
}
