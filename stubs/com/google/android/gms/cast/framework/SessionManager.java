// Stand-in for Play services' cast SessionManager (play-services-cast-framework is not served). Selecting
// a cast route starts a session with its device (it fails without a receiver application id); selecting
// another route or endCurrentSession ends it. A session ended by endCurrentSession(false) leaves the
// receiver playing and is resumed when its device is selected again. Listeners hear each step, on the calling thread.
package com.google.android.gms.cast.framework;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike Play services' SessionManager, which throws IllegalStateException when its public methods
 * are called off the main thread, this stub checks no thread.
 */
public final class SessionManager {
    /** CastStatusCodes.APPLICATION_NOT_FOUND */
    static final int APPLICATION_NOT_FOUND = 2004;

    private final MediaRouter router;
    private final Map<String, CastDevice> devices;
    private final String receiverApplicationId;
    private final List<SessionManagerListener<CastSession>> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, CastSession> runningReceivers = new HashMap<>();
    private CastSession current;
    private String currentRouteId;

    SessionManager(MediaRouter router, MediaRouteSelector selector, Map<String, CastDevice> devices, String receiverApplicationId) {
        this.router = router;
        this.devices = devices;
        this.receiverApplicationId = receiverApplicationId;
        router.addCallback(selector, new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                CastDevice device = SessionManager.this.devices.get(route.getId());
                if (device != null) start(route.getId(), device);
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                if (route.getId().equals(currentRouteId)) end(true);
            }
        });
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    @SuppressWarnings("unchecked")
    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (listener == null) throw new IllegalArgumentException("listener must not be null");
        if (sessionClass == CastSession.class && !listeners.contains(listener)) {
            listeners.add((SessionManagerListener<CastSession>) listener);
        }
    }

    public <T> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public void endCurrentSession(boolean stopCasting) {
        if (current == null) return;
        end(stopCasting);
        router.selectRoute(router.getDefaultRoute());
    }

    private void start(String routeId, CastDevice device) {
        if (current != null) end(true);
        CastSession session = runningReceivers.remove(routeId);
        if (session != null) {
            for (SessionManagerListener<CastSession> l : listeners) l.onSessionResuming(session, session.getSessionId());
            session.setState(CastSession.State.CONNECTED);
            current = session;
            currentRouteId = routeId;
            for (SessionManagerListener<CastSession> l : listeners) l.onSessionResumed(session, false);
            return;
        }
        session = new CastSession(device, UUID.randomUUID().toString());
        // Starting, started and failed all reach the listeners within this one call, whereas Play
        // services starts the session asynchronously once the receiver application has launched.
        for (SessionManagerListener<CastSession> l : listeners) l.onSessionStarting(session);
        if (receiverApplicationId == null || receiverApplicationId.isEmpty()) {
            session.setState(CastSession.State.DISCONNECTED);
            for (SessionManagerListener<CastSession> l : listeners) l.onSessionStartFailed(session, APPLICATION_NOT_FOUND);
            router.selectRoute(router.getDefaultRoute());
            return;
        }
        session.setState(CastSession.State.CONNECTED);
        current = session;
        currentRouteId = routeId;
        for (SessionManagerListener<CastSession> l : listeners) l.onSessionStarted(session, session.getSessionId());
    }

    private void end(boolean stopCasting) {
        CastSession session = current;
        String routeId = currentRouteId;
        current = null;
        currentRouteId = null;
        for (SessionManagerListener<CastSession> l : listeners) l.onSessionEnding(session);
        if (stopCasting) session.stopReceiver(); else runningReceivers.put(routeId, session);
        session.setState(CastSession.State.DISCONNECTED);
        for (SessionManagerListener<CastSession> l : listeners) l.onSessionEnded(session, 0);
    }
}
