package be.zaltator.eba.persistence

import android.content.Context
import android.content.SharedPreferences

import com.aventrix.jnanoid.jnanoid.NanoIdUtils

import java.util.Calendar
import java.util.Random

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Eba uses [SharedPreferences] to store data between app sessions.
 * You can set a [preferencesSuiteName] in [SnowplowConfig],
 * otherwise the default [SharedPreferences] name is *ebaDebug*
 *
 * @param context Android context, available in [Application]
 * @param preferencesSuiteName Custom SharedPreferences name
 *
 */
class PersistentDebugCode(context: Context, preferencesSuiteName: String?) {
    private val defaultPreferencesName = "ebaDebug"
    /**
     * SharedPreferences key which stores the debugging code
     */
    private val keySessionInstance = "session_instance"
    /**
     * SharedPreferences key which stores when debugging got enabled
     */
    private val keyDebugState = "debug_state"

    /**
     * Uppercase letters and digits only, so a code is 36^5, about 60 million possible values.
     */
    private val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    /**
     * Debug mode expires 240 minutes after it was enabled.
     */
    private val sessionDurationInMinutes = 4 * 60

    private val prefs: SharedPreferences =
        context.getSharedPreferences(preferencesSuiteName ?: defaultPreferencesName, Context.MODE_PRIVATE)

    /**
     * A unique ID that represents the session in which the debug mode is set to be on.
     * On receiving end, we can use this code to distinguish between sessions in which debug mode was on.
     */
    val sessionInstance: String
        get() {
            // Reads the existing code when one is stored, so the same code survives app restarts.
            return if (prefs.contains(keySessionInstance)) {
                prefs.getString(keySessionInstance, generateInstanceCode())!!
            } else {
                // When no code is stored yet, a new one is generated and persisted on first read.
                resetSessionInstance()
            }
        }

    fun resetSessionInstance(): String {
        val code = generateInstanceCode()
        prefs.edit().putString(keySessionInstance, code).apply()
        return code
    }

    var debugState: Boolean
        get() = prefs.getLong(keyDebugState, -1)
            .takeIf {
                // A negative timestamp means debug mode was never enabled, and anything 240
                // minutes old or older counts as expired. For example, enabling at 10:00 gives
                // false from 14:00 on.
                it >= 0 && Calendar.getInstance().timeInMillis
                    .minus(it).toDuration(DurationUnit.MILLISECONDS)
                    .inWholeMinutes < sessionDurationInMinutes
            } != null
        set(isEnabled) {
            prefs.edit().run {
                if (isEnabled) {
                    // The moment of enabling is stored, not a flag, so expiry can be computed on
                    // read.
                    putLong(keyDebugState, Calendar.getInstance().timeInMillis)
                } else {
                    remove(keyDebugState)
                }
                // The write is asynchronous; an immediate read in the same process still sees the
                // new value.
                apply()
            }
        }
    private fun generateInstanceCode() =
        NanoIdUtils.randomNanoId(Random(), alphabet.toCharArray(), 5)
}
