// Stand-in for the Gemius stream SDK (not served): the data of a programme (name, duration in
// seconds, -1 for live; audio or video; custom parameters).
package com.gemius.sdk.stream;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProgramData {
    public enum ProgramType { AUDIO, VIDEO }

    private String name;
    private Integer duration;
    private ProgramType programType;
    private final Map<String, String> customParameters = new LinkedHashMap<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setProgramType(ProgramType programType) {
        this.programType = programType;
    }

    public void addCustomParameter(String key, String value) {
        customParameters.put(key, value);
    }

    @Override
    public String toString() {
        return "name=" + name + " duration=" + duration + " type=" + programType + " " + customParameters;
    }
}
