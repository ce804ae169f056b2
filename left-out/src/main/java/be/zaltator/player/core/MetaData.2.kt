/*
 * Holds a broadcast brand and a title as text, with an optional subtitle Uri.
 */
package be.zaltator.player.core

import android.net.Uri

data class MetaData(val broadcastBrand: String,
                    val title: String,
                    val subtitle: Uri?)
