package be.zaltator.login.core.model

/**
 * Interaction from the end-user is required.
 */
class InteractionRequiredException :
        AuthenticationException("Interaction from the end-user is required to perform this action")
