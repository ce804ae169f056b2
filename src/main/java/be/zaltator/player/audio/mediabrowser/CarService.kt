/*
 * Declares a Retrofit call that fetches one brand's top-level items as a list wrapped in an HTTP
 * response.
 */
package be.zaltator.player.audio.mediabrowser

import be.zaltator.player.audio.mediabrowser.data.ApiItem
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Car api interface.
 *
 */
interface CarService {

  /**
   * Brand fills the path, so "nws" requests nws/items?platform=ANDROID relative to the base URL.
   */
  @GET("{brand}/items")
  suspend fun items(
          @Path("brand") brand: String,
          @Query("platform") platform: String = "ANDROID",
  ): Response<List<ApiItem>>
}
