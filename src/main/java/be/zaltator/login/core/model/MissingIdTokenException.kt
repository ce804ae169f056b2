package be.zaltator.login.core.model

/**
 * The SsoProvider could not provide an idToken.
 */
class MissingIdTokenException : AuthenticationException("SsoProvider could not provide an idToken")
