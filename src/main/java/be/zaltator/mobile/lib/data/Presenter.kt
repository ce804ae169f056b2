package be.zaltator.mobile.lib.data

import kotlinx.serialization.Serializable

/**
 * A presenter of a broadcast, as the now-on-air service lists them.
 */
@Serializable
data class Presenter(
    val name: String,
)
