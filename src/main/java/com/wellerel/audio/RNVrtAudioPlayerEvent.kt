/*
 * Maps each native player event to the name emitted to JavaScript through the device event
 * emitter; these strings must match the names JS subscribes to, and PLAYLIST_UPDATE is the one
 * without the onAudio prefix.
 */
package com.wellerel.audio

enum class RNVrtAudioPlayerEvent(val reactNativeEvent: String) {

    PLAY(reactNativeEvent = "onAudioPlay"),
    PAUSE(reactNativeEvent = "onAudioPause"),
    STOP(reactNativeEvent = "onAudioStop"),
    ERROR(reactNativeEvent = "onAudioError"),
    TIME_UPDATE(reactNativeEvent = "onAudioTimeUpdate"),
    NEXT_TRACK(reactNativeEvent = "onAudioNextTrack"),
    PREVIOUS_TRACK(reactNativeEvent = "onAudioPreviousTrack"),
    EMPTY_STATE(reactNativeEvent = "onAudioEmptyState"),
    LOADING(reactNativeEvent = "onAudioLoading"),
    LOADED(reactNativeEvent = "onAudioLoaded"),
    END(reactNativeEvent = "onAudioEnd"),
    PLAYLIST_UPDATE(reactNativeEvent = "onPlaylistUpdate"),
    BUFFERING(reactNativeEvent = "onAudioBuffering")
}
