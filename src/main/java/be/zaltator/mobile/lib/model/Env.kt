/*
 * Models the backend environments the app can target, each carrying a numeric id and base URLs for
 * three services. Three fixed singletons cover the hosted environments, while Local takes its URLs
 * from the caller. Every case is both Parcelable and Serializable, so it can travel in Android
 * bundles and through kotlinx serialization.
 */
package be.zaltator.mobile.lib.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Sealed, so a when over Env must cover all four cases; id tells them apart as 0, 1, 2 and 3.
 */
@Serializable
sealed class Env(
    val id: Int,
    val mediaServices: String,
    val ddtServices: String,
    val nowOnAirServices: String
): Parcelable {

    /**
     * Each fixed URL ends in a slash.
     */
    @Serializable
    @Parcelize
    object Production : Env(
        id = 0,
        mediaServices = "https://media-services-public.broadcaster.example/vualto-video-aggregator-web/rest/external/v2/",
        ddtServices = "https://ddt.profiel.broadcaster.example/",
        nowOnAirServices = "https://services-nowonair-service.broadcaster.example/external/v1/"
    )

    @Serializable
    @Parcelize
    object Staging : Env(
        id = 1,
        mediaServices = "https://media-services-public-stag.broadcaster.example/vualto-video-aggregator-web/rest/external/v2/",
        ddtServices = "https://ddt.profiel-stag.broadcaster.example/",
        nowOnAirServices = "https://services-nowonair-service-stag.broadcaster.example/external/v1/"
    )

    @Serializable
    @Parcelize
    object Development : Env(
        id = 2,
        mediaServices = "https://media-services-public-dev.broadcaster.example/vualto-video-aggregator-web/rest/external/v2/",
        ddtServices = "https://ddt.profiel-dev.broadcaster.example/",
        nowOnAirServices = "https://services-nowonair-service-dev.broadcaster.example/external/v1/"
    )

    /**
     * The three URLs are private constructor properties passed on to the base. As a data class,
     * two Local values are equal when their URLs match, and every Local keeps id 3.
     */
    @Serializable
    @Parcelize
    data class Local(
        private val localMediaServices: String,
        private val localDdtServices: String,
        private val localNowOnAirServices: String
    ) : Env(
        id = 3,
        mediaServices = localMediaServices,
        ddtServices = localDdtServices,
        nowOnAirServices = localNowOnAirServices
    )
}
