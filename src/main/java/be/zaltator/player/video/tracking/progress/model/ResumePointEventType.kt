/*
 * Names playback event kinds, each paired with its lowercase string value.
 */
package be.zaltator.player.video.tracking.progress.model

enum class ResumePointEventType(val type: String) {
    START("start"),
    CLOSE("close"),
    PROGRAMSTART("programstart"),
    STARTOVER("startover"),
    PAUSE("pause"),
}
