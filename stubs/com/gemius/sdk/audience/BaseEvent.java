// Stand-in for the Gemius audience SDK (not served): an audience event with its extra parameters;
// sending logs it (GemiusLog) with the configured host and script identifier.
package com.gemius.sdk.audience;

import android.content.Context;
import com.gemius.sdk.GemiusLog;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseEvent {
    public enum EventType { FULL_PAGEVIEW, PARTIAL_PAGEVIEW, ACTION, DATA }

    private final Map<String, String> extraParameters = new LinkedHashMap<>();
    private EventType eventType = EventType.FULL_PAGEVIEW;

    protected BaseEvent(Context context) {
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void addExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void sendEvent() {
        AudienceConfig config = AudienceConfig.getSingleton();
        GemiusLog.hit(config.getHitCollectorHost(), "audience " + config.getScriptIdentifier() + " " + eventType + " " + extraParameters);
    }
}
