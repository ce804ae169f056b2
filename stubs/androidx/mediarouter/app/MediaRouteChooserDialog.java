// Stand-in for androidx.mediarouter's MediaRouteChooserDialog (not served): lists the routes that match
// the selector; tapping one selects it and closes the dialog.
package androidx.mediarouter.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteChooserDialog extends Dialog {
    private final MediaRouter router;
    private MediaRouteSelector selector = MediaRouteSelector.EMPTY;

    public MediaRouteChooserDialog(Context context) {
        super(context);
        router = MediaRouter.getInstance(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) throw new IllegalArgumentException("selector must not be null");
        this.selector = selector;
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Cast to");
        List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        // The list is built once, in route order; the library's dialog also sorts routes by name
        // and refreshes the list as routes are added or removed.
        for (MediaRouter.RouteInfo r : router.getRoutes()) {
            if (!r.isDefault() && r.matchesSelector(selector)) routes.add(r);
        }
        ListView list = new ListView(getContext());
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, routes));
        list.setOnItemClickListener((parent, view, position, id) -> {
            routes.get(position).select();
            dismiss();
        });
        setContentView(list);
    }
}
