package be.zaltator.login.core.analytics

import androidx.annotation.Keep

/**
 * The identifiers for page tracking events on the login component. Each page has a URL path
 * and a title that is used in the tracked page name.
 */
@Keep
enum class TrackablePage(val uri: String, val title: String) {

    /**
     * The uri is turned into the tracked page by Page.fromUri, and the title is appended to the
     * "VRT-profiel | " page name.
     */
    LOGIN("/login", "Aanmelden"),
    REGISTRATION("/registration", "Registratie"),

    FORGOT_PASSWORD("/wachtwoord-vergeten", "Wachtwoord vergeten"),
    PASSWORD_WAS_RESET("/wachtwoord-aangevraagd", "Wachtwoord wijzigen"),

    LINK_ACCOUNTS("/link_account", "Oude bekende")
}
