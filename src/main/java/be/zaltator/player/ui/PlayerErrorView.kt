/*
 * A full-size overlay that shows playback errors. reporter takes player events: Loading hides the
 * view, MediaError shows the media service message, and Error maps its message through
 * resourceMapper. The view starts hidden and is styled white on black, centred.
 */
package be.zaltator.player.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import be.zaltator.player.core.VrtPlayerEvent
import be.zaltator.player.core.VrtPlayerState

class PlayerErrorView(context: Context) : TextView(context) {
    /**
     * Only these three event kinds change visibility; hiding on Loading clears an old error when a
     * source reloads.
     */
    val reporter: (VrtPlayerEvent) -> Unit = {
        if (it is VrtPlayerEvent.StateUpdated && it.state is VrtPlayerState.Loading) {
            hide()
        } else if (it is VrtPlayerEvent.MediaError) {
            show(it.exception.mediaServiceError.message)
        } else if (it is VrtPlayerEvent.Error) {
            show(resourceMapper(it.error))
        }
    }

    /**
     * Known player messages are matched by prefix or exact text and replaced by string resources.
     * Any other text passes through and null becomes the unknown-error string. Each result is
     * placed into the error_retry format.
     */
    val resourceMapper: (CharSequence?) -> String = {
        val errorMessage = (when {
            it == null -> context.getString(R.string.error_unknownexception)
            it.startsWith("No video found for ") -> context.getString(R.string.error_doesntexist)
            it.startsWith("The provided MPEG-DASH document could not be ") -> context.getString(R.string.error_ioexception)
            it == "Error while performing the CDM request" -> context.getString(R.string.error_ioexception)
            it == "Video source could not be retrieved" -> context.getString(R.string.error_ioexception)
            it == "Could not load the manifest file. Make sure the source is set correctly and that CORS support is enabled." -> context.getString( R.string.error_nomanifest)
            it == "Invalid location; required BE" -> context.getString(R.string.error_geobelgium)
            else -> it
        })
        context.getString(R.string.error_retry, errorMessage)
    }

    init {
        visibility = View.GONE
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.BLACK)
        gravity = Gravity.CENTER
    }

    fun show(message: CharSequence) {
        text = message
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
