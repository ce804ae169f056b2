// Stand-in for the Snowplow Android tracker (not served): sends each event as Snowplow's JSON
// payload in an HTTP POST to the collector, one at a time on a background thread.
package com.snowplowanalytics.snowplow.controller

import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.event.AbstractEvent
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors

class TrackerController(
    val namespace: String,
    network: NetworkConfiguration,
    private val tracker: TrackerConfiguration
) {
    private val endpoint = System.getProperty("snowplow.endpoint") ?: network.endpoint
    private val sender = Executors.newSingleThreadExecutor()

    fun track(event: AbstractEvent): UUID {
        val id = UUID.randomUUID()
        val unstruct = JSONObject().put("schema", UNSTRUCT_SCHEMA).put("data", event.eventData.toJson())
        val contexts = JSONObject().put("schema", CONTEXTS_SCHEMA)
            .put("data", JSONArray(event.entities.map { it.toJson() }))
        // The TrackerConfiguration switches are never read here, so no platform or application
        // context entities are added, unlike the Snowplow tracker.
        val data = JSONObject()
            .put("e", "ue")
            .put("eid", id.toString())
            .put("aid", tracker.appId)
            .put("tna", namespace)
            .put("p", "mob")
            .put("dtm", System.currentTimeMillis().toString())
            .put("ue_pr", unstruct.toString())
            .put("co", contexts.toString())
        val body = JSONObject().put("schema", PAYLOAD_SCHEMA).put("data", JSONArray().put(data)).toString()
        sender.execute { post(body) }
        return id
    }

    /**
     * Each event is sent once and dropped on any failure, whereas the Snowplow tracker keeps
     * events in a store and retries sending them.
     */
    private fun post(body: String) {
        try {
            val connection = URL(endpoint.trimEnd('/') + "/com.snowplowanalytics.snowplow/tp2").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toByteArray()) }
            connection.responseCode
            connection.disconnect()
        } catch (e: Exception) {
            System.err.println("Snowplow: event not sent to $endpoint: $e")
        }
    }

    private companion object {
        const val PAYLOAD_SCHEMA = "iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4"
        const val UNSTRUCT_SCHEMA = "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0"
        const val CONTEXTS_SCHEMA = "iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1"
    }
}
