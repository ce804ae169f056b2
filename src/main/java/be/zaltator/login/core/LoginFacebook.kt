package be.zaltator.login.core

import be.zaltator.login.core.model.Result

/**
 * Login a user using Facebook
 */
internal suspend fun loginFacebook(): Result = VrtLogin.login("facebook")
