/*
 * Authentication error reporting that the user explicitly logged out.
 */
package be.zaltator.login.core.model

class UserDidExplicitLogoutException : AuthenticationException("User did explicit logout")
