/*
 * Fixes the name, domain and path of one consent cookie.
 */
package be.zaltator.consents

object VrtConsentCookie {
    const val name = "SP-authID"
    const val domain = "cookie.media-site.example"
    const val path = "/"
}
