package be.zaltator.player.casting

import android.content.Context

import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.framework.CastButtonFactory

/**
 * A [MediaRouteButton] that is set up for Google Cast through [CastButtonFactory].
 */
class VrtCastButton(context: Context) : MediaRouteButton(context) {

	init {
		// Registers this button with the Cast framework on construction, so it is ready as soon as
		// it exists.
		CastButtonFactory.setUpMediaRouteButton(context, this)
	}
}
