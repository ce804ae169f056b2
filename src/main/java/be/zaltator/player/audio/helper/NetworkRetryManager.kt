/*
 * Restarts playback when a network comes back after the player failed because a host could not be
 * resolved. A player listener sets shouldResumePlaybackAfterDisconnected from each error, and the
 * connectivity callback reads it, re-preparing the player only when the supplied state is Play.
 * setPlayer moves the listener to a replacement player, and onDestroy unregisters both the
 * listener and the network callback.
 */
package be.zaltator.player.audio.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper

import be.zaltator.player.core.VrtPlayerState

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

import java.net.UnknownHostException

class NetworkRetryManager(player: Player, private val playerState: () -> VrtPlayerState, context: Context) {

  private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

  private var player: Player = player

  private val connectivityManager: ConnectivityManager

  var shouldResumePlaybackAfterDisconnected = false

  private val networkCallback = object : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
      if (playerState() is VrtPlayerState.Play && shouldResumePlaybackAfterDisconnected) { // Playback was active
        // Restart the player
        handler.post { player.prepare() }
      }
      // Cleared on every available network, so an old marker cannot trigger a restart on a later
      // reconnect.
      shouldResumePlaybackAfterDisconnected = false
    }

    override fun onLost(network: Network) {}
  }

  private val playerListener = object : Player.Listener {

    // Set a marker when the player encounters an UnknownHostException. This means the host can't be reached and we can retry later on
    override fun onPlayerError(error: PlaybackException) {
      super.onPlayerError(error)
      // Only the cause's cause is checked; any other error resets the flag to false.
      shouldResumePlaybackAfterDisconnected = error.cause?.cause is UnknownHostException
    }
  }

  init {
    // Register for network changes
    connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // registerDefaultNetworkCallback needs API 24; older versions fall back to any network with
    // internet capability.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      connectivityManager.registerDefaultNetworkCallback(networkCallback)
    } else {
      val networkRequestBuilder = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
      connectivityManager.registerNetworkCallback(networkRequestBuilder, networkCallback)
    }
    this.player.addListener(playerListener)
  }

  fun setPlayer(newPlayer: Player) {
    player.removeListener(playerListener)
    newPlayer.addListener(playerListener)
    player = newPlayer
  }

  fun onDestroy() {
    player.removeListener(playerListener)
    connectivityManager.unregisterNetworkCallback(networkCallback)
  }
}
