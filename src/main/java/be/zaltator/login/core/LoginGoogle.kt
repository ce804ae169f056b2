package be.zaltator.login.core

import be.zaltator.login.core.model.Result

/**
 * Login a user using Google
 */
internal suspend fun loginGoogle(): Result = VrtLogin.login("google")
