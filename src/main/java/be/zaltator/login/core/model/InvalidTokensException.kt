package be.zaltator.login.core.model

/**
 * The refresh or identity token is invalid.
 */
class InvalidTokensException :
        AuthenticationException("VRT login failed due to an invalid refresh/identity token")
