/*
 * Wraps a function so that its first call runs immediately and later calls run only after a quiet
 * waitMs pause.
 */
package be.zaltator.player.video.tracking.progress.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> debounce(
	waitMs: Long = 300L,
	coroutineScope: CoroutineScope,
	destinationFunction: (T) -> Unit
): (T) -> Unit {
	var debounceJob: Job? = null
	var isFirstCall = true
	return { param: T ->
		if (isFirstCall) {
			destinationFunction(param)
			isFirstCall = false
		} else {
			// Cancelling drops the pending value, so only the last call within waitMs reaches the
			// function.
			debounceJob?.cancel()
			debounceJob = coroutineScope.launch {
				delay(waitMs)
				destinationFunction(param)
			}
		}
	}
}
