/*
 * Lazily creates one OkHttp connection pool, shared by every client Api.retrofit builds.
 */
package be.zaltator.mobile.lib

import okhttp3.ConnectionPool

internal object VrtPlayerConnectionPool {
    val sharedPool: ConnectionPool by lazy {
        ConnectionPool()
    }
}
