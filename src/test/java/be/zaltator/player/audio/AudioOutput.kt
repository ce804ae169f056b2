/*
 * Shadows AudioTrack with a bounded buffer, counting frames written and frames played. Writes are
 * cut to the free space. While started, the head advances with SystemClock uptime at the track's
 * sample rate, capped at what was written. Start and pause bring the head up to date before
 * turning the clock on or off, and flush resets both counters.
 */
package be.zaltator.player.audio

import android.media.AudioFormat
import android.media.AudioTrack
import android.os.SystemClock
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Test stand-in for the audio device. Robolectric's track takes every write at once and counts it
 * as played, so ExoPlayer drains all it has loaded into it while its position lags behind: it then
 * stops loading ("enough buffered") with nothing left to render and stays buffering. Like a device,
 * this track holds one buffer: while playing its head moves with the clock, a write takes what fits.
 */
@Implements(AudioTrack::class)
class AudioOutput : ShadowAudioTrack() {
    /**
     * The real track supplies the format, channel count, sample rate and buffer size.
     */
    @RealObject private lateinit var track: AudioTrack
    private var written = 0L
    private var head = 0L
    /**
     * Uptime in ms of the last head update while playing; null while paused or before the first
     * start.
     */
    private var playingSince: Long? = null

    /**
     * Bytes per frame. For example, 16-bit stereo gives 2 × 2 = 4.
     */
    private fun frameSize() = AudioFormat.getBytesPerSample(track.audioFormat) * track.channelCount

    /** The frames played by now, at most those written. */
    private fun played(): Long {
        playingSince?.let {
            val now = SystemClock.uptimeMillis()
            // At 8000 Hz, 250 ms adds 2000 frames, never passing written. Moving playingSince to
            // now keeps elapsed time from being counted twice.
            head = minOf(written, head + (now - it) * track.sampleRate / 1000)
            playingSince = now
        }
        return head
    }

    /**
     * Free space is the buffer size minus the unplayed frames (written − played), in bytes.
     * Example: with 4000 frames of buffer, 4000 written and 1000 played, at most 3000 × 2 = 6000
     * bytes fit for mono 16-bit.
     */
    private fun fitting(size: Int) = minOf(size.toLong(), (track.bufferSizeInFrames - written + played()) * frameSize()).toInt()

    @Implementation
    override fun native_write_byte(data: ByteArray, offset: Int, size: Int, format: Int, blocking: Boolean) =
        super.native_write_byte(data, offset, fitting(size), format, blocking).also { written += it / frameSize() }

    @Implementation
    override fun native_write_native_bytes(data: ByteBuffer, position: Int, size: Int, format: Int, blocking: Boolean) =
        super.native_write_native_bytes(data, position, fitting(size), format, blocking).also { written += it / frameSize() }

    @Implementation
    override fun getPlaybackHeadPosition() = played().toInt()

    @Implementation
    protected fun native_start() {
        // Updates the head first, so time spent paused is never added.
        played()
        playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun native_pause() {
        played()
        playingSince = null
    }

    @Implementation
    override fun flush() {
        super.flush()
        // Both counters return to zero, so the whole buffer is free again.
        written = 0
        head = 0
    }
}
