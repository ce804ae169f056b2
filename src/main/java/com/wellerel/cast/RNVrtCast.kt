/*
 * A thin entry point that forwards the Application to VrtCastManager.setup and returns whatever
 * that call returns.
 */
package com.wellerel.cast

import android.app.Application
import be.zaltator.player.casting.VrtCastManager

/** Casting for the app: MainApplication sets it up at start, before React starts. */
object RNVrtCast {
    fun setup(application: Application) = VrtCastManager.setup(application)
}
