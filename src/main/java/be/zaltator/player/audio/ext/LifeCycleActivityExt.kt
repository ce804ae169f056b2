package be.zaltator.player.audio.ext

import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.LifecycleOwner

// Helper to expose Lifecycle to Context and ensure it's instance of LifecycleOwner
internal val Context.lifecycleOwnerOrFail: LifecycleOwner
    get() = if (this is LifecycleOwner) {
        this
    } else {
        // Unwraps ContextWrappers recursively until a LifecycleOwner is found; throws when the
        // chain ends without one.
        when (this) {
            is ContextWrapper -> this.baseContext.lifecycleOwnerOrFail
            else -> throw IllegalStateException("Context is required to be a LifecycleOwner")
        }
    }
