package be.zaltator.login.userservices

import be.zaltator.login.userservices.model.Config
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The routers behind VRT user services.
 */
interface UserServicesRoutes {
    /**
     * Relative path, so it resolves against the loginServices base URL; the client id becomes a
     * single path segment.
     */
    @GET(".well-known/config/{client}")
    suspend fun config(@Path("client") client: String) : Config
}
