/*
 * An image view that loads a bitmap from a URI on the main coroutine scope and remembers the last
 * requested URI. Each load cancels the running job before it starts a new one. The string overload
 * parses the URL first and clears the view on null. Detaching cancels the job, and reattaching
 * with no drawable reloads the remembered URI.
 */
package be.zaltator.player.ui.elements

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import be.zaltator.player.core.BitmapLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class Image @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  companion object {
    private const val TAG = "be.zaltator.player - Image"
  }

  private val coroutineScope by lazy { MainScope() }

  private var coroutineJob: Job? = null

  var currentUri: Uri? = null
    private set

  fun clear() {
    coroutineJob?.cancel()
    currentUri = null
    setImageDrawable(null)
  }

  fun load(uri: Uri) {
    currentUri = uri

    coroutineJob?.cancel()
    coroutineJob = coroutineScope.launch {
      // Only a non-null bitmap is applied, so a failed load leaves the previous drawable showing.
      BitmapLoader.load(context, uri)?.let { bitmap ->
        setImageBitmap(bitmap)
      }
    }
  }

  fun load(url: String?) {
    if (url == null) {
      clear()
      return
    }

    val uri = try {
      Uri.parse(url)
    } catch (e: Exception) {
      Log.e(TAG, "Aborting image load. Failed to parse url string to URI: ${e.message}")
      return
    }

    load(uri)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    if (drawable == null) {
      // This resumes a load that was cancelled on detach, and the drawable check skips an image
      // that already arrived.
      currentUri?.let { load(it) }
    }
  }

  override fun onDetachedFromWindow() {
    coroutineJob?.cancel()
    super.onDetachedFromWindow()
  }
}
