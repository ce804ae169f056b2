/*
 * Persists a completed login in one private shared-preferences file and reads it back with an
 * expiry verdict. store writes the tokens and user info as Gson JSON, along with the BFF, client,
 * environment and the current wall-clock time, and it clears the logout flag. retrieve decodes the
 * tokens and compares the current time with the stored time plus expiresIn. Every write goes
 * through write, which commits synchronously and passes failures to the diagnostics callback
 * instead of throwing.
 */
package be.zaltator.login.core.storage

import android.content.Context
import be.zaltator.login.core.model.Result
import be.zaltator.login.userservices.model.UserInfo
import be.zaltator.login.userservices.model.VrtTokens
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

/**
 * The stored login, as [LoginStorage.retrieve] returns it: [hasExpired] is null when the expiry
 * is unknown (nothing stored).
 */
class StoredLogin(val loginComplete: Result.LoginComplete?, val hasExpired: Boolean?)

/**
 * Keeps the completed login (tokens and user info) in private shared preferences, with the login
 * BFF, client and environment it came from and the time it was stored, so the token expiry can be
 * worked out. The explicit-logout flag is kept apart from the login: [remove] leaves it, a newly
 * stored login clears it. Storage problems go to [diagnosticsCallback].
 */
class LoginStorage(context: Context, private val diagnosticsCallback: (Exception) -> Unit) {
    private val prefs = context.getSharedPreferences("be.zaltator.login", Context.MODE_PRIVATE)
    /**
     * Field names without their own serialized name are written in snake case, so expiresIn is
     * stored as expires_in; reading back stored logins needs this same policy.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    fun store(loginComplete: Result.LoginComplete?, loginBff: String, client: String, envType: String) {
        // A null login counts as logged out: the stored login is removed and the explicit-logout
        // flag keeps its value.
        if (loginComplete == null) return remove()
        write {
            putString(TOKENS, gson.toJson(loginComplete.tokens))
            putString(USER_INFO, loginComplete.userInfo?.let { gson.toJson(it) })
            putString(LOGIN_BFF, loginBff)
            putString(CLIENT, client)
            putString(ENV, envType)
            putLong(STORED_AT, System.currentTimeMillis())
            remove(EXPLICIT_LOGOUT)
        }
    }

    fun retrieve(): StoredLogin = try {
        val tokens = prefs.getString(TOKENS, null)?.let { gson.fromJson(it, VrtTokens::class.java) }
        if (tokens == null) {
            StoredLogin(null, null)
        } else {
            val userInfo = prefs.getString(USER_INFO, null)?.let { gson.fromJson(it, UserInfo::class.java) }
            // Example: stored at 1_000_000 ms with expiresIn 3600 gives expiresAt 4_600_000 ms. A
            // missing STORED_AT reads as 0, which puts the expiry near the epoch, so the login
            // reports as expired.
            val expiresAt = prefs.getLong(STORED_AT, 0) + tokens.expiresIn * 1000
            StoredLogin(Result.LoginComplete(tokens, userInfo), System.currentTimeMillis() >= expiresAt)
        }
    } catch (e: Exception) {
        // Any failure, such as stored JSON that no longer decodes into VrtTokens, is reported and
        // answered as if nothing were stored.
        diagnosticsCallback(e)
        StoredLogin(null, null)
    }

    fun remove() = write {
        // Every login key is removed except EXPLICIT_LOGOUT, so the flag survives this call and is
        // cleared only by the next store.
        listOf(TOKENS, USER_INFO, LOGIN_BFF, CLIENT, ENV, STORED_AT).forEach { remove(it) }
    }

    fun setExplicitLogoutPerformed() = write { putBoolean(EXPLICIT_LOGOUT, true) }

    fun retrieveExplicitLogoutPerformed(): Boolean = prefs.getBoolean(EXPLICIT_LOGOUT, false)

    private fun write(edit: android.content.SharedPreferences.Editor.() -> Unit) {
        try {
            // commit is used rather than apply so the outcome is known here; a false result is
            // reported as an IllegalStateException.
            if (!prefs.edit().apply(edit).commit()) diagnosticsCallback(IllegalStateException("Login storage could not be written"))
        } catch (e: Exception) {
            diagnosticsCallback(e)
        }
    }

    private companion object {
        const val TOKENS = "tokens"
        const val USER_INFO = "user_info"
        const val LOGIN_BFF = "login_bff"
        const val CLIENT = "client"
        const val ENV = "env"
        const val STORED_AT = "stored_at"
        const val EXPLICIT_LOGOUT = "explicit_logout"
    }
}
