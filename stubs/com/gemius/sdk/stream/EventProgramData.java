// Stand-in for the Gemius stream SDK (not served): extra data of one programme event.
package com.gemius.sdk.stream;

public class EventProgramData {
    private Boolean autoPlay;

    public void setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public String toString() {
        return "autoPlay=" + autoPlay;
    }
}
