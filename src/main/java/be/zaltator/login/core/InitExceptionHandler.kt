package be.zaltator.login.core

/**
 * Swallows every exception passed to it during init.
 */
internal object InitExceptionHandler : (Exception) -> Unit {

    // Exceptions reported during init are ignored.
    override fun invoke(e: Exception) {
    }
}
