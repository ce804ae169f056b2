/*
 * Converts dp to pixels with the system density, rounded: 8.dp at density 2.0 is 16.
 */
package be.zaltator.login.ui.ext

import android.content.res.Resources

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
