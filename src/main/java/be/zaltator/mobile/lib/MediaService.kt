/*
 * Retrofit call for media info: GET videos/{mediaReference} with the player token and client code
 * as query parameters, the client code sent without URL encoding.
 */
package be.zaltator.mobile.lib

import be.zaltator.mobile.lib.data.MediaInfo
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MediaService {
    @GET("videos/{mediaReference}")
    suspend fun getMediaInfo(
        @Path("mediaReference") mediaReference: String,
        @Query("vrtPlayerToken") vrtPlayerToken: String,
        @Query("client", encoded = true) clientCode: String
    ): Response<MediaInfo>
}
