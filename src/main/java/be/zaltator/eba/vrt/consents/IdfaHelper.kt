/*
 * Wraps Play services advertising-id lookups in suspend functions that run on the IO dispatcher
 * and turn any thrown error into null. Each method does its own lookup, so a caller asking for
 * both the limit flag and the id queries twice.
 */
package be.zaltator.eba.vrt.consents

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IdfaHelper(private val context: Context) {

    /**
     * Yields null both when the lookup throws and when the id matches ZEROED_IDFA.
     */
    suspend fun getRawAdvertisingId(): String? = withContext(Dispatchers.IO) {
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id.takeIf { it != ZEROED_IDFA }
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun getRealAdvertisingId(): String? = withContext(Dispatchers.IO) {
        getRawAdvertisingId().takeIf { it != null && it != ZEROED_IDFA }
    }

    suspend fun isLimitAdTrackingEnabled(): Boolean? = withContext(Dispatchers.IO) {
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled
        } catch (e: Throwable) {
            null
        }
    }

    companion object {
        // An all-zero advertising id is treated as having no id
        private const val ZEROED_IDFA = "00000000-0000-0000-0000-000000000000"
    }
}
