// Stand-in for the Gemius audience SDK (not served): a page-view or action event (see BaseEvent).
package com.gemius.sdk.audience;

import android.content.Context;

public class AudienceEvent extends BaseEvent {
    public AudienceEvent(Context context) {
        super(context);
    }
}
