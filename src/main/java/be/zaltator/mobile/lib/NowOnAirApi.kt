/*
 * Wraps a Retrofit service built for the environment's now-on-air host and exposes one suspend
 * call that returns the decoded response body.
 */
package be.zaltator.mobile.lib

import android.content.Context
import be.zaltator.mobile.lib.data.NowOnAirResponse
import be.zaltator.mobile.lib.model.Env

/**
 * Client of the now-on-air service: what plays now on a channel, and what played before.
 */
class NowOnAirApi(context: Context, env: Env) {

    private val service = Api.retrofit(context, env.nowOnAirServices, false).create(NowOnAirService::class.java)

    /**
     * Null when the service answers with an error.
     */
    suspend fun nowOnAir(channelCode: Int): NowOnAirResponse? = service.nowOnAir(channelCode).body()
}
