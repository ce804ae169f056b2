/*
 * Retrofit call that posts TokenParams as the request body to tokens and returns a Token.
 */
package be.zaltator.mobile.lib

import be.zaltator.mobile.lib.data.Token
import be.zaltator.mobile.lib.data.TokenParams
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface TokenService {
    @POST("tokens")
    suspend fun token(
        @Body tokenParams: TokenParams
    ): Response<Token>
}
