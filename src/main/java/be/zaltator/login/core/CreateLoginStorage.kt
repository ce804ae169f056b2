package be.zaltator.login.core

import be.zaltator.login.core.storage.LoginStorage

/**
 * Create a login storage object, that we will be using
 * to store/retrieve the stored login and its tokens
 */
internal fun createLoginStorage(): LoginStorage =
    LoginStorage(
        VrtLogin.context,
        VrtLogin.diagnosticsCallback,
    )
