// Stand-in for androidx.mediarouter's MediaRouteButton (not served): a button, drawn as a plain outlined
// square, that opens the chooser dialog (or the controller dialog while a matching route is selected).
package androidx.mediarouter.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

public class MediaRouteButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaRouteSelector selector = MediaRouteSelector.EMPTY;

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (48 * density));
        setMinimumHeight((int) (48 * density));
        setClickable(true);
        setFocusable(true);
        setContentDescription("Cast");
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFFFFFFFF);
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) throw new IllegalArgumentException("selector must not be null");
        this.selector = selector;
    }

    /**
     * Here this always shows a plain dialog and returns true; the library's button returns false
     * while not attached to a window and shows its dialogs as fragments, which needs a
     * FragmentActivity.
     */
    public boolean showDialog() {
        MediaRouter router = MediaRouter.getInstance(getContext());
        MediaRouter.RouteInfo selected = router.getSelectedRoute();
        if (!selected.isDefault() && selected.matchesSelector(selector)) {
            new MediaRouteControllerDialog(getContext()).show();
        } else {
            MediaRouteChooserDialog chooser = new MediaRouteChooserDialog(getContext());
            chooser.setRouteSelector(selector);
            chooser.show();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        return showDialog() || handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
