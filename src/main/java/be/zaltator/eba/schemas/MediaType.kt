/*
 * Enumerates audio and video media types; each ebaName matches its constant's name.
 */
package be.zaltator.eba.schemas

enum class MediaType(val ebaName:String) {
    audio("audio"),
    video("video")
}
