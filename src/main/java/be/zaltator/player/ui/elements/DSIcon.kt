/*
 * Catalogues the icons used by Button, Icon and ForwardBackwardButton, pairing the name used in
 * XML attributes with a drawable resource. getIconByName scans the entries in declaration order
 * and compares names ignoring case, so the iconName strings are what layouts depend on.
 */
package be.zaltator.player.ui.elements

import androidx.annotation.DrawableRes
import be.zaltator.player.ui.R

/**
 * Each iconName must stay unique ignoring case, because on a clash the earlier entry wins.
 * Renaming one makes layouts that use the old name resolve to null, which leaves the icon unset
 * instead of failing.
 */
enum class DSIcon(
    val iconName: String,
    @DrawableRes
    val resourceId: Int
) {
    /**
     * Base and Active variants are separate entries with their own drawables; nothing here links
     * the two.
     */
    Airplay("airplay", R.drawable.ic_v2_airplay),
    AirplayActive("airplayActive", R.drawable.ic_v2_airplay_active),
    ArrowDown("arrowDown", R.drawable.ic_v2_arrow_down),
    ArrowLeft("arrowLeft", R.drawable.ic_v2_arrow_left),
    ArrowRight("arrowRight", R.drawable.ic_v2_arrow_right),
    ArrowUp("arrowUp", R.drawable.ic_v2_arrow_up),
    AudioDescription("audioDescription", R.drawable.ic_v2_audio_description),
    AudioDescriptionActive("audioDescriptionActive", R.drawable.ic_v2_audio_description_active),
    Backward("backward", R.drawable.ic_v2_backward),
    Cast1("cast1", R.drawable.ic_v2_cast_1),
    Cast2("cast2", R.drawable.ic_v2_cast_2),
    Cast3("cast3", R.drawable.ic_v2_cast_3),
    CastActive("castActive", R.drawable.ic_v2_cast_active),
    Forward("forward", R.drawable.ic_v2_forward),
    Fullscreen("fullscreen", R.drawable.ic_v2_fullscreen),
    FullscreenActive("fullscreenActive", R.drawable.ic_v2_fullscreen_active),
    PictureInPicture("pictureInPicture", R.drawable.ic_v2_picture_in_picture),
    PictureInPictureActive("pictureInPictureActive", R.drawable.ic_v2_picture_in_picture_active),
    PlayPause("playPause", R.drawable.ic_v2_play_pause),
    PlayPauseActive("playPauseActive", R.drawable.ic_v2_play_pause_active),
    Restart("restart", R.drawable.ic_v2_restart),
    Settings("settings", R.drawable.ic_v2_settings),
    SettingsActive("settingsActive", R.drawable.ic_v2_settings_active),
    SkipBackward("skipBackward", R.drawable.ic_v2_skip_backward),
    /**
     * The digits are part of the name, so skipBackward10 and skipBackward are different icons.
     */
    SkipBackward10("skipBackward10", R.drawable.ic_v2_skip_backward_10),
    SkipBackward15("skipBackward15", R.drawable.ic_v2_skip_backward_15),
    SkipBackward30("skipBackward30", R.drawable.ic_v2_skip_backward_30),
    SkipForward("skipForward", R.drawable.ic_v2_skip_forward),
    SkipForward10("skipForward10", R.drawable.ic_v2_skip_forward_10),
    SkipForward15("skipForward15", R.drawable.ic_v2_skip_forward_15),
    SkipForward30("skipForward30", R.drawable.ic_v2_skip_forward_30),
    StepBackward("stepBackward", R.drawable.ic_v2_step_backward),
    StepForward("stepForward", R.drawable.ic_v2_step_forward),
    Stop("stop", R.drawable.ic_v2_stop),
    Subtitles("subtitles", R.drawable.ic_v2_subtitles),
    SubtitlesActive("subtitlesActive", R.drawable.ic_v2_subtitles_active),
    Transcript("transcript", R.drawable.ic_v2_transcript),
    TranscriptActive("transcriptActive", R.drawable.ic_v2_transcript_active),
    Volume("volume", R.drawable.ic_v2_volume),
    VolumeActive("volumeActive", R.drawable.ic_v2_volume_active),
    /**
     * Entries placed after the alphabetical run still resolve, since lookup order matters only
     * when names clash.
     */
    SkipStart("skipStart", R.drawable.ic_v2_skip_start),
    SkipLive("skipLive", R.drawable.ic_v2_skip_live_merged)
}
