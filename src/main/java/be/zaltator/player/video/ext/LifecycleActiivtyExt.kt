/*
 * Finds the LifecycleOwner behind a Context by unwrapping ContextWrapper layers.
 */
package be.zaltator.player.video.ext

import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.LifecycleOwner

/**
 * Recurses through baseContext and throws IllegalStateException when no owner is reached.
 */
val Context.lifecycleOwnerOrFail: LifecycleOwner
    get() = when (this) {
        is LifecycleOwner -> this
        is ContextWrapper -> baseContext.lifecycleOwnerOrFail
        else -> error("Context is required to be a LifecycleOwner")
    }
