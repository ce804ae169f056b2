/*
 * Base video configuration that subclasses complete with playback and UI configuration.
 */
package be.zaltator.player.core

abstract class BaseVideoConfiguration : Configuration() {
    public abstract val playbackConfiguration: PlaybackConfiguration
    public abstract val uiConfiguration: UiConfiguration
}
