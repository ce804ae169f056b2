/*
 * Callback slots for user input that VrtPlayerUiController fills on PlayerUi. The seek bar slots
 * receive the SeekBar, its progress and the fromUser flag, and onDoubleTap receives whether the
 * tap was on the left.
 */
package be.zaltator.player.ui

import android.widget.SeekBar

internal interface PlayerUIListener {
    var onPlayPauseClick: (() -> Unit)?
    var onBackwardClick: (() -> Unit)?
    var onForwardClick: (() -> Unit)?
    var onAdSkipButtonClick: (() -> Unit)?
    var onRestartClick: (() -> Unit)?
    var onAudioDescriptionClick: (() -> Unit)?
    var onLiveIndicatorClick: (() -> Unit)?
    var onMuteUnMuteClick: (() -> Unit)?
    var onFullScreenClick: (() -> Unit)?
    var onPipClick: (() -> Unit)?
    var onSubtitlesClick: (() -> Unit)?
    var onSeekBarProgressChanged: ((SeekBar?, Int, Boolean) -> Unit)?
    var onSeekBarStop: ((SeekBar?) -> Unit)?
    var onDoubleTap: ((Boolean) -> Unit)?
}
