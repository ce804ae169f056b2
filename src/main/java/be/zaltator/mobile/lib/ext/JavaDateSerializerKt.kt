/*
 * Holds the log tag that both date serializers in this module share.
 */
@file:JvmName("JavaDateSerializerKt")

package be.zaltator.mobile.lib.ext

internal const val TAG = "DateAsStringSerializer"
