/*
 * Authentication error reporting that no installed app or active login supports SSO.
 */
package be.zaltator.login.core.model

class SsoSupportNotFoundException :
    AuthenticationException("No installed apps or active logins found which support SSO for this app")
