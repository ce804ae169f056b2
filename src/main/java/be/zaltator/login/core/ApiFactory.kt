/*
 * Builds an Api from the environment, endpoint, client, cache directory and debug-log settings
 * currently held by VrtLogin.
 */
package be.zaltator.login.core

import be.zaltator.login.userservices.Api

internal object ApiFactory : () -> Api {
    override fun invoke(): Api {
        return Api(VrtLogin.env, VrtLogin.loginBff, VrtLogin.client, VrtLogin.cacheDir, VrtLogin.debugLog)
    }
}
