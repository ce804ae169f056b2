// Stand-in for androidx.mediarouter's MediaRouteButton (androidx.mediarouter is not served): a plain
// view where the cast button sits; it offers no routes.
package androidx.mediarouter.app

import android.content.Context
import android.util.AttributeSet
import android.view.View

class MediaRouteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
