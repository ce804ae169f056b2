// Stand-in for the Snowplow Android tracker (not served): creates the tracker Eba sends through.
package com.snowplowanalytics.snowplow

import android.content.Context
import com.snowplowanalytics.snowplow.configuration.Configuration
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController

object Snowplow {
    fun createTracker(context: Context, namespace: String, network: NetworkConfiguration, vararg configurations: Configuration) =
        TrackerController(namespace, network, configurations.filterIsInstance<TrackerConfiguration>().firstOrNull()
            ?: TrackerConfiguration(context.packageName))
}
