package be.zaltator.login.core.model

/**
 * VRT's login reported success, but the required access token is missing.
 */
class MissingTokensException :
        AuthenticationException("VRT login success is missing required access token")
