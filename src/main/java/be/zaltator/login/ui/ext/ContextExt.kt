/*
 * Turns a Gigya failure into user text by looking up string resources by name at runtime.
 */
package be.zaltator.login.ui.ext

import android.content.Context
import be.zaltator.login.core.model.Result
import be.zaltator.login.ui.R

/**
 * getIdentifier returns 0 when no resource matches. So error code 5 with no validation codes tries
 * vrtlogin_error_gigya_5, then falls back to the general error.
 */
fun Context.gigyaErrorString(error: Result.GigyaFailure) : String =
    (error.gigyaValidationCodes.firstOrNull()?.let {
        stringResourceId("vrtlogin_error_gigya_$it")
    } ?: 0).takeIf { it > 0 }?.let { getString(it) } ?: stringResourceId("vrtlogin_error_gigya_${error.gigyaErrorCode}").let {
        if(it > 0) getString(it) else getString(R.string.vrtlogin_error_general)
    }

fun Context.stringResourceId(name: String): Int =
    resourceId("string", name)

fun Context.resourceId(type: String, name: String): Int =
    resources.getIdentifier(name, type, packageName)
