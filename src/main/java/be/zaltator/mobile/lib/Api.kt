package be.zaltator.mobile.lib

import be.zaltator.mobile.lib.Api.MediaErrorAction
import be.zaltator.mobile.lib.Api.MediaErrorActionType
import be.zaltator.mobile.lib.Api.MediaServiceError
import be.zaltator.mobile.lib.Api.MediaServiceErrorCode

/**
 * Turns an error code plus login and Belgian-verification state into user-facing Dutch text and an
 * optional follow-up action.
 */
val mediaServiceErrorMapper: (MediaServiceErrorCode, Boolean, Boolean) -> MediaServiceError = { code, isLoggedIn, isVerifiedForBe ->

    when (code) {
        MediaServiceErrorCode.CONTENT_UNAVAILABLE_VIA_PROXY -> {
            MediaServiceError(
                title = "Sorry, niet beschikbaar",
                message = "We hebben gedetecteerd dat je een proxy gebruikt. Jammer genoeg is dit niet toegelaten.",
                action = null
            )
        }
        MediaServiceErrorCode.CONTENT_CURRENTLY_UNAVAILABLE -> {
            MediaServiceError(
                title = "Tijdelijk onbeschikbaar",
                message = "Deze video is tijdelijk onbeschikbaar.",
                action = null
            )
        }
        MediaServiceErrorCode.CONTENT_IS_AGE_RESTRICTED -> {
            // Only a logged-out user gets a login action; a logged-in user who is too young has
            // nothing to do.
            when {
                isLoggedIn -> MediaServiceError(
                    title = "Je bent nog wat jong",
                    message = "Je bent niet oud genoeg om deze video te mogen zien.",
                    action = null
                )
                else -> MediaServiceError(
                    title = "Ben je oud genoeg?",
                    message = "Meld je aan met je VRT-profiel. Zo kunnen we je leeftijd checken.",
                    action = MediaErrorAction(
                        buttonTitle = "Aanmelden",
                        actionType = MediaErrorActionType.LOGIN_REQUIRED
                    )
                )
            }
        }
        MediaServiceErrorCode.CONTENT_AVAILABLE_ONLY_FOR_BE_RESIDENTS -> {
            when {
                // Branch order matters: the combined check must come before plain isLoggedIn, or
                // verified users would fall into the next branch.
                isLoggedIn && isVerifiedForBe -> MediaServiceError(
                    title = "Deze video is enkel beschikbaar voor inwoners van België",
                    message = "Je kan in het buitenland video's bekijken indien je jouw Belgische woonplaats of identiteit bevestigd hebt.",
                    action = MediaErrorAction(
                        buttonTitle = "Bevestigen",
                        actionType = MediaErrorActionType.PROFILE_VERIFICATION_REQUIRED
                    )
                )
                isLoggedIn -> MediaServiceError(
                    title = "Deze video is enkel beschikbaar voor inwoners van België",
                    message = "Wij hebben geen rechten om deze video uit te zenden in het land waar jij woont.",
                    action = null
                )
                else -> MediaServiceError(
                    title = "Meld je aan om deze video te bekijken",
                    message = "Je kan in het buitenland video's bekijken indien je bent aangemeld en je Belgische woonplaats of identiteit bevestigd hebt.",
                    action = MediaErrorAction(
                        buttonTitle = "Bevestigen",
                        actionType = MediaErrorActionType.PROFILE_VERIFICATION_REQUIRED
                    )
                )
            }
        }
        MediaServiceErrorCode.CONTENT_AVAILABLE_ONLY_FOR_BE_RESIDENTS_AND_EXPATS -> {
            when {
                // Same ordering rule as the residents case: verified-and-logged-in first, then
                // logged-in, then everyone else.
                isLoggedIn && isVerifiedForBe -> MediaServiceError(
                    title = "Deze video is enkel beschikbaar voor inwoners van België",
                    message = "Indien je momenteel in het buitenland bent, kan je de video bekijken, nadat je je Belgische woonplaats of identiteit bevestigd hebt.",
                    action = MediaErrorAction(
                        buttonTitle = "Bevestigen",
                        actionType = MediaErrorActionType.PROFILE_VERIFICATION_REQUIRED
                    )
                )
                // Unlike the residents-only case, a logged-in unverified user here is offered
                // verification.
                isLoggedIn -> MediaServiceError(
                    title = "Deze video is enkel beschikbaar voor personen met een Belgische identiteit",
                    message = "Je kan in het buitenland video's bekijken indien je jouw Belgische identiteit bevestigd hebt.",
                    action = MediaErrorAction(
                        buttonTitle = "Bevestigen",
                        actionType = MediaErrorActionType.PROFILE_VERIFICATION_REQUIRED
                    )
                )
                else -> MediaServiceError(
                    title = "Meld je aan om deze video te bekijken",
                    message = "Je kan in het buitenland video's bekijken indien je bent aangemeld en je Belgische identiteit bevestigd hebt.",
                    action = MediaErrorAction(
                        buttonTitle = "Bevestigen",
                        actionType = MediaErrorActionType.PROFILE_VERIFICATION_REQUIRED
                    )
                )
            }
        }
        // Asks for login regardless of the flags, since they are not consulted.
        MediaServiceErrorCode.CONTENT_REQUIRES_AUTHENTICATION -> {
            MediaServiceError(
                title = "Aanmelden met je VRT-profiel",
                message = "Zonder je aan te melden kan je alleen live kijken. Wil je iets anders bekijken? Meld je dan aan.",
                action = MediaErrorAction(
                    buttonTitle = "Aanmelden",
                    actionType = MediaErrorActionType.LOGIN_REQUIRED
                )
            )
        }
        // No action is offered; neither login nor verification changes the viewer's current
        // location.
        MediaServiceErrorCode.CONTENT_AVAILABLE_ONLY_IN_BE -> {
            MediaServiceError(
                title = "Deze video is enkel beschikbaar binnen België",
                message = "Wij hebben geen rechten om deze video uit te zenden in het land waar jij je nu bevindt.",
                action = null
            )
        }
        MediaServiceErrorCode.VIDEO_NOT_FOUND -> {
            MediaServiceError(
                title = "Video niet beschikbaar",
                message = "Deze video is helaas niet meer beschikbaar.",
                action = null
            )
        }
        // Fallback for codes that match nothing more specific; it has no action.
        MediaServiceErrorCode.UNKNOWN -> {
            MediaServiceError(
                title = "Error",
                message = "Onbekend probleem",
                action = null
            )
        }
    }

}
