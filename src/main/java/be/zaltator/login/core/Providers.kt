package be.zaltator.login.core

import be.zaltator.login.userservices.Api
import be.zaltator.login.userservices.model.SocialProvider

import retrofit2.HttpException

/**
 * Return the supported/enabled (as configured from the backend) login providers
 * @return the list of login providers or null in case of failure
 * @param onlyEnabled to filter the list to only return the enabled providers
 */
internal suspend fun Api.providers(onlyEnabled: Boolean): List<SocialProvider>? =
    try {
        // Only HTTP failures give null here; network or other exceptions from config still
        // propagate to the caller.
        config()
    } catch (httpException: HttpException) {
        null
    }?.let {
        try {
            // When onlyEnabled is false every provider passes; a missing provider list yields
            // null, the same as a failure.
            it.socialProviders?.filter { provider -> !onlyEnabled || provider.enableAndroid }
        } catch (httpException: HttpException) {
            null
        }
    }
