// Stand-in for androidx.mediarouter's MediaRouteControllerDialog (not served): names the selected route
// and offers "Stop casting", which selects the default route again.
package androidx.mediarouter.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.mediarouter.media.MediaRouter;

public class MediaRouteControllerDialog extends Dialog {
    private final MediaRouter router;

    public MediaRouteControllerDialog(Context context) {
        super(context);
        router = MediaRouter.getInstance(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the route name and a stop button here; the library's dialog also shows volume and
        // media controls.
        setTitle(router.getSelectedRoute().getName());
        Button stop = new Button(getContext());
        stop.setId(android.R.id.button1);
        stop.setText("Stop casting");
        stop.setOnClickListener(v -> {
            router.selectRoute(router.getDefaultRoute());
            dismiss();
        });
        setContentView(stop);
    }
}
