// Stand-in for the Snowplow Android tracker (not served): the configuration classes Eba calls.
package com.snowplowanalytics.snowplow.configuration

interface Configuration

/** Where events are sent. The system property snowplow.endpoint, when set, replaces [endpoint]. */
class NetworkConfiguration(val endpoint: String) : Configuration

class TrackerConfiguration(val appId: String) : Configuration {
    var platformContext = true
    var screenViewAutotracking = true
    var applicationContext = true
    var screenEngagementAutotracking = true

    fun platformContext(value: Boolean) = apply { platformContext = value }
    fun screenViewAutotracking(value: Boolean) = apply { screenViewAutotracking = value }
    fun applicationContext(value: Boolean) = apply { applicationContext = value }
    fun screenEngagementAutotracking(value: Boolean) = apply { screenEngagementAutotracking = value }
}
