/*
 * A test fixture that pairs a started MockWebServer with Eba instances configured for a test app.
 * The init sets the snowplow.endpoint system property to the server's root URL and answers every
 * request with an empty response. next() takes one recorded request and unpacks its first event
 * into the payload, the self-describing event and the contexts keyed by short schema name.
 */
package be.zaltator.eba

import android.content.Context
import be.zaltator.eba.schemas.PlatformType
import be.zaltator.eba.schemas.TouchPointBrand
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/** A local Snowplow collector (MockWebServer) and Eba built as com.obvano.VrtEBAModule builds it. */
class Collector {
    val server = MockWebServer().also { it.start() }

    init {
        System.setProperty("snowplow.endpoint", server.url("/").toString())
        server.dispatcher = object : Dispatcher() {
            // Every request gets a default MockResponse, which is a 200 with an empty body.
            override fun dispatch(request: RecordedRequest) = MockResponse()
        }
    }

    fun eba(context: Context, extraPlugins: List<EbaPlugin> = emptyList(), rateLimited: Boolean = false) =
        Eba.createDefault(
            context = context,
            config = SnowplowConfig("air-test", SnowplowEnv.valueOf("dev"), platformTouchpoint = TouchPointBrand.valueOf("vrt")),
            deviceInfo = DeviceInfo(context, PlatformType.app, null),
            extraPlugins = extraPlugins,
            trackRateLimitedEvents = rateLimited
        )

    /** The next event that reached the collector, or null when none came within the timeout. */
    fun next(seconds: Long = 5): Event? {
        // takeRequest returns null after the timeout instead of throwing, which lets tests assert
        // that nothing was sent.
        val request = server.takeRequest(seconds, TimeUnit.SECONDS) ?: return null
        // Only the first event of a batch is read. ue_pr holds the self-describing event and co
        // holds the contexts, both as JSON strings that are parsed a second time.
        val data = JSONObject(request.body.readUtf8()).getJSONArray("data").getJSONObject(0)
        val event = JSONObject(data.getString("ue_pr")).getJSONObject("data")
        val contexts = JSONObject(data.getString("co")).getJSONArray("data")
        return Event(
            request.path!!, data, event.getString("schema"), event.getJSONObject("data"),
            (0 until contexts.length()).map { contexts.getJSONObject(it) }
                .associate { it.getString("schema").substringAfter("be.zaltator/").substringBefore("/") to it.getJSONObject("data") }
        )
    }

    fun close() = server.shutdown()

    class Event(val path: String, val payload: JSONObject, val schema: String, val data: JSONObject, val contexts: Map<String, JSONObject>)
}
