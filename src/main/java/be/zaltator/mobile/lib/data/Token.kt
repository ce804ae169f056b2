/*
 * Holds a player token with its expiry, and the expiry is serialized as a string by
 * DateAsStringSerializer.
 */
package be.zaltator.mobile.lib.data

import be.zaltator.mobile.lib.ext.DateAsStringSerializer
import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
data class Token(
    val vrtPlayerToken: String,
    @Serializable(DateAsStringSerializer::class)
    val expirationDate: Date,
) {

    /**
     * Compares against the device clock when called. An expiry equal to now counts as stale.
     */
    fun isFresh(): Boolean = expirationDate.after(Date())
}
