/*
 * Base login failure; a null description gets a default message.
 */
package be.zaltator.login.core.model

open class AuthenticationException(errorDescription: String?) :
        IllegalStateException(errorDescription ?: "Authentication failure")
