/*
 * Models whether single sign-on can be used, and with which user details.
 */
package be.zaltator.login.core.model

sealed class SsoAvailability {
    data class Available(val tokenExpiryDate: Long, val givenName: String, val email: String, val packageName: String): SsoAvailability()
    object Unavailable : SsoAvailability()
}
