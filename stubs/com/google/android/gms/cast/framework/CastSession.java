// Stand-in for Play services' CastSession (play-services-cast-framework is not served): a session with
// one stand-in cast device. Messages sent on a namespace are recorded (getSentMessages), not sent.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CastSession {
    enum State { CONNECTING, CONNECTED, DISCONNECTED }

    private final CastDevice device;
    private final String sessionId;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final List<Message> sentMessages = new ArrayList<>();
    State state = State.CONNECTING;

    CastSession(CastDevice device, String sessionId) {
        this.device = device;
        this.sessionId = sessionId;
    }

    String getSessionId() {
        return sessionId;
    }

    public CastDevice getCastDevice() {
        return device;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return state == State.CONNECTED ? remoteMediaClient : null;
    }

    public boolean isConnected() {
        return state == State.CONNECTED;
    }

    public boolean isConnecting() {
        return state == State.CONNECTING;
    }

    public boolean isDisconnected() {
        return state == State.DISCONNECTED;
    }

    void setState(State state) {
        this.state = state;
        remoteMediaClient.setConnected(state == State.CONNECTED);
    }

    /** Ends what the receiver plays, as stopping the receiver application does. */
    void stopReceiver() {
        remoteMediaClient.stop();
    }

    /**
     * Returns nothing here, whereas the Play services sendMessage returns a PendingResult for the
     * send.
     */
    public void sendMessage(String namespace, String message) {
        if (namespace == null || !namespace.startsWith("urn:x-cast:") || namespace.length() > 128) {
            throw new IllegalArgumentException("Invalid namespace: " + namespace);
        }
        if (isConnected()) sentMessages.add(new Message(namespace, message));
    }

    /** Stand-in only: the messages sent while connected, oldest first. */
    public List<Message> getSentMessages() {
        return Collections.unmodifiableList(sentMessages);
    }

    public static final class Message {
        public final String namespace;
        public final String message;

        Message(String namespace, String message) {
            this.namespace = namespace;
            this.message = message;
        }
    }
}
