/*
 * Builds a Retrofit client on the environment's car API endpoint with kotlinx.serialization JSON,
 * then fetches the item tree for the brand's id.
 */
package be.zaltator.player.audio.mediabrowser

import be.zaltator.player.audio.mediabrowser.data.ApiItem
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Client of the car API: the item tree of [brand] on [env].
 */
class CarApi(env: CarApiEnv, private val brand: CarApiBrand) {

    private val service = Retrofit.Builder()
        .baseUrl(env.endpoint)
        .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(CarService::class.java)

    /**
     * Returns the raw Response, so callers check the status and a null body themselves.
     */
    suspend fun items(): Response<List<ApiItem>> = service.items(brand.id)
}
