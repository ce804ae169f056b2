package be.zaltator.login.core

// Initialisation failures are swallowed and reported as no value.
internal suspend fun <T> ensureInitOrNull(e: Exception) : T? = null
