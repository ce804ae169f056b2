// Stand-in for the Snowplow Android tracker (not served): a self-describing event and its entities.
package com.snowplowanalytics.snowplow.event

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson

abstract class AbstractEvent {
    abstract val eventData: SelfDescribingJson
    val entities = mutableListOf<SelfDescribingJson>()

    fun entities(entities: List<SelfDescribingJson>) = apply { this.entities.addAll(entities) }
}

class SelfDescribing(override val eventData: SelfDescribingJson) : AbstractEvent() {
    constructor(schema: String, payload: Map<String, Any?>) : this(SelfDescribingJson(schema, payload))
}
