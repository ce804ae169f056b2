/*
 * A factory that gives each player controller a handler which turns every player event into a
 * short text line and writes it to the Android verbose log. Each handler takes an id from a
 * counter shared across the process, and that id goes into the log tag so output from several
 * players can be told apart. Time updates can be left out through the constructor flag. The
 * context, player and configuration arguments are never read.
 */
package be.zaltator.player.core

import android.content.Context
import android.util.Log
import java.util.concurrent.atomic.AtomicInteger

class MediaLogger(private val includeTimeUpdates: Boolean = true) : EventHandlerFactory {
    companion object {
        /**
         * Shared by all factory instances, so ids are unique per process and start at 1;
         * incrementAndGet keeps concurrent create calls from getting the same id.
         */
        val idCreator = AtomicInteger()
    }

    /**
     * Each call builds a fresh handler with the next id: the first call gets 1, the second gets 2.
     */
    override fun create(context: Context, player: VrtPlayerController): EventHandler {
        return PlayerMediaLogger(idCreator.incrementAndGet())
    }

    /**
     * Inner so it can read the outer includeTimeUpdates flag.
     */
    private inner class PlayerMediaLogger(val id: Int) : EventHandler {
        override fun handle(event: VrtPlayerEvent, configuration: Configuration) {
            // Used as an expression with no else branch, so it must cover every event type. The
            // playlist index is shown 1-based, so index 0 of 3 tracks logs "1/3".
            val message = when (event) {
                is VrtPlayerEvent.Action -> "Action: ${event.action}"
                is VrtPlayerEvent.Error -> "Error: ${event.error}"
                is VrtPlayerEvent.MediaError -> "Media playback error: ${event.exception}"
                is VrtPlayerEvent.PlaylistUpdate -> "PlaylistUpdate: ${event.currentIndex + 1}/${event.tracksCount}"
                is VrtPlayerEvent.StateUpdated -> "StateUpdate ${event.state}"
                is VrtPlayerEvent.TimeUpdate -> if (includeTimeUpdates) "TimeUpdate: ${event.currentTime}s/${event.duration}s" else null
                is VrtPlayerEvent.Analytics -> "Analytics: ${event.event}"
                is VrtPlayerEvent.MetaDataUpdated -> "MetaDataUpdated ${event.metaData}"
                is VrtPlayerEvent.AdStart -> "AdPlay with id ${event.adInfo.adId} (${event.adInfo.part}/${event.adInfo.partCount})"
                is VrtPlayerEvent.AdEnd -> "AdEnded"
                is VrtPlayerEvent.SourceChanged -> "SourceChanged"
                is VrtPlayerEvent.DurationChanged -> "DurationChanged"
                is VrtPlayerEvent.VolumeChanged -> "VolumeChanged: ${event.volume}%" + (if(event.isMuted) " (but muted)" else "")
                is VrtPlayerEvent.AdBreakStart -> "Ad break started"
                is VrtPlayerEvent.AdBreakEnd -> "Ad break ended"
                is VrtPlayerEvent.AdLoaded -> "Ad loaded"
                is VrtPlayerEvent.AdSkip -> "Ad skipped"
                is VrtPlayerEvent.PresentationModeChanged -> "Presentation mode changed to ${event.presentationMode}"
                is VrtPlayerEvent.WillEnterPiP -> "Will enter PiP"
                is VrtPlayerEvent.WillExitPiP -> "Will exit PiP"
                is VrtPlayerEvent.TextTrackVisibilityChanged -> "Text track visibility changed to ${event.visible}"
                is VrtPlayerEvent.QualityChange -> "Quality changed: ${event.description}"
                is VrtPlayerEvent.AudioDescriptionStatusChanged -> "Audio Description status changed: ${event.enabled}"
            }

            // Null only comes from a time update while includeTimeUpdates is false.
            if (message != null) {
                // The tag reads like "VrtPlayer 2".
                Log.v("VrtPlayer $id", message)
            }
        }
    }
}
