/*
 * Maps each platform variant to the text in its type field, such as "tv app".
 */
package be.zaltator.player.core

enum class ProgressPlatformType(val type: String) {
    APP("app"),
    TV_APP("tv app"),
    CAR("car")
}
