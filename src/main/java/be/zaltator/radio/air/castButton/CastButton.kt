/*
 * Hosts a Cast media-route button that fills this layout.
 */
package be.zaltator.radio.air.castButton

import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.mediarouter.app.MediaRouteButton
import be.zaltator.radio.air.R
import com.google.android.gms.cast.framework.CastButtonFactory

class CastButton(context: Context) : LinearLayout(context) {
    private var button: MediaRouteButton = MediaRouteButton(context)

    init {
        // The button is built through a wrapper carrying the app theme, so its styling comes from
        // that theme rather than the React context's; CastButtonFactory then connects it to the
        // Cast framework using the application context.
        val wrapper = ContextThemeWrapper(context, R.style.AppTheme)

        button = MediaRouteButton(wrapper)
        button.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        CastButtonFactory.setUpMediaRouteButton(context.applicationContext, button)

        addView(button)
    }
}
