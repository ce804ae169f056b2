// Stand-in for androidx.mediarouter's MediaRouter (not served): one router per process with the local
// default route and the routes a provider (here the cast stand-in) publishes; selecting a route tells
// the callbacks whose selector it matches.
package androidx.mediarouter.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaRouter {
    private static MediaRouter instance;

    private final List<RouteInfo> routes = new CopyOnWriteArrayList<>();
    private final List<Object[]> callbacks = new CopyOnWriteArrayList<>();
    private final RouteInfo defaultRoute;
    private RouteInfo selectedRoute;

    private MediaRouter() {
        defaultRoute = new RouteInfo(this, "DEFAULT_ROUTE", "Phone", Collections.emptyList(), true);
        routes.add(defaultRoute);
        selectedRoute = defaultRoute;
    }

    /**
     * Any thread may call this here; the library's router must be used on the main thread and
     * throws IllegalStateException otherwise.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (context == null) throw new IllegalArgumentException("context must not be null");
        if (instance == null) instance = new MediaRouter();
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return new ArrayList<>(routes);
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    /** Stand-in for a route provider's descriptor: adds (or returns the existing) route with this id. */
    public RouteInfo publishRoute(String id, String name, String controlCategory) {
        for (RouteInfo r : routes) if (r.getId().equals(id)) return r;
        RouteInfo route = new RouteInfo(this, id, name, Collections.singletonList(controlCategory), false);
        routes.add(route);
        return route;
    }

    public void selectRoute(RouteInfo route) {
        // An unknown route throws here; the library's router ignores the request and logs a
        // warning.
        if (route == null || !routes.contains(route)) throw new IllegalArgumentException("unknown route");
        RouteInfo old = selectedRoute;
        if (old == route) return;
        selectedRoute = route;
        for (Object[] c : callbacks) {
            MediaRouteSelector selector = (MediaRouteSelector) c[0];
            Callback callback = (Callback) c[1];
            if (old.matchesSelector(selector)) callback.onRouteUnselected(this, old);
            if (route.matchesSelector(selector)) callback.onRouteSelected(this, route);
        }
    }

    public void addCallback(MediaRouteSelector selector, Callback callback) {
        // Adding a registered callback again replaces its selector here; the library's router
        // widens the stored selector to include both.
        removeCallback(callback);
        callbacks.add(new Object[] {selector, callback});
    }

    public void removeCallback(Callback callback) {
        for (Object[] c : callbacks) if (c[1] == callback) callbacks.remove(c);
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {}

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {}
    }

    public static final class RouteInfo {
        private final MediaRouter router;
        private final String id;
        private final String name;
        private final List<String> controlCategories;
        private final boolean isDefault;

        RouteInfo(MediaRouter router, String id, String name, List<String> controlCategories, boolean isDefault) {
            this.router = router;
            this.id = id;
            this.name = name;
            this.controlCategories = controlCategories;
            this.isDefault = isDefault;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public boolean isSelected() {
            return router.selectedRoute == this;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            for (String category : selector.getControlCategories()) {
                if (controlCategories.contains(category)) return true;
            }
            return false;
        }

        public void select() {
            router.selectRoute(this);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
