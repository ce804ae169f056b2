/*
 * Lists the two stream formats a caller can prefer: HLS or MPEG-DASH.
 */
package be.zaltator.player.core

enum class PreferredStreamType {
    HLS,
    MPEG_DASH
}
