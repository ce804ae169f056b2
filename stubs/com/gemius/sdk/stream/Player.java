// Stand-in for the Gemius stream SDK (not served): a stream player that reports programmes and
// their events (offset in seconds). No network: each hit is logged (see com.gemius.sdk.GemiusLog).
package com.gemius.sdk.stream;

import com.gemius.sdk.GemiusLog;

public class Player {
    public enum EventType { PLAY, PAUSE, STOP, BUFFER, BREAK, COMPLETE, SEEK, CLOSE }

    private final String playerId;
    private final String hitCollectorHost;
    private final String scriptIdentifier;

    public Player(String playerId, String hitCollectorHost, String scriptIdentifier, PlayerData playerData) {
        this.playerId = playerId;
        this.hitCollectorHost = hitCollectorHost;
        this.scriptIdentifier = scriptIdentifier;
    }

    public void newProgram(String programId, ProgramData programData) {
        GemiusLog.hit(hitCollectorHost, "stream " + scriptIdentifier + " " + playerId + " program " + programId + " " + programData);
    }

    public void programEvent(String programId, int offset, EventType eventType, EventProgramData eventProgramData) {
        GemiusLog.hit(hitCollectorHost, "stream " + scriptIdentifier + " " + playerId + " event " + programId + " " + eventType + " " + offset + " " + eventProgramData);
    }
}
