/*
 * Fades views with their ViewPropertyAnimator and cancels any running animation first, so a new
 * fade starts from the current alpha. fadeIn and fadeOut act at once. debouncedFadeOut schedules a
 * fade-out on a main-thread coroutine and returns its Job, which the caller passes back on the
 * next call so the pending fade can be cancelled.
 */
package be.zaltator.player.ui.ext

import android.view.View
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the view and animates its alpha up to 1; a running fade is cancelled first.
 */
fun View.fadeIn(duration: Long) {
    // Cancelling first means a previous fade-out's end action doesn't run, so it can't hide the
    // view after it was made visible.
    animate().cancel()
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration)
}

/**
 * Animates the alpha down to 0. The view stays VISIBLE (and so still laid out) unless gone is
 * set, which makes it GONE once the fade ends.
 */
fun View.fadeOut(duration: Long, gone: Boolean = false) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration).withEndAction {
        if (gone) visibility = View.GONE
    }
}

/**
 * Cancels the previous fade job, then after absoluteDelay fades the view out and makes it
 * INVISIBLE (or GONE). Calling it again within the delay pushes the fade back.
 */
fun View.debouncedFadeOut(duration: Long, absoluteDelay: Long, invisible: Boolean, fadeJob: Job?): Job {
    fadeJob?.cancel()
    return MainScope().launch {
        // Cancelling the job during this delay drops the fade entirely.
        delay(absoluteDelay)
        animate().cancel()
        animate().alpha(0f).setDuration(duration).withEndAction {
            visibility = if (invisible) View.INVISIBLE else View.GONE
        }
    }
}
