package be.zaltator.login.core.model

/**
 * Failure with a fixed message saying a login must come first.
 */
class LoginRequiredException : AuthenticationException("This action first requires a login")
