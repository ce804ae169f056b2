// Stand-in for androidx.mediarouter's MediaRouter (not served): with no route providers the only
// route is the default (local) one.
package androidx.mediarouter.media;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class MediaRouter {
    private static MediaRouter instance;
    private final RouteInfo defaultRoute = new RouteInfo(true, Collections.emptyList());

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public RouteInfo getSelectedRoute() {
        return defaultRoute;
    }

    public static class RouteInfo {
        private final boolean isDefault;
        private final List<String> categories;

        RouteInfo(boolean isDefault, List<String> categories) {
            this.isDefault = isDefault;
            this.categories = categories;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            for (String category : selector.getControlCategories()) {
                if (categories.contains(category)) return true;
            }
            return false;
        }
    }
}
