/*
 * Defines the cast events in three groups: session lifecycle changes, remote media client updates
 * and progress updates. Because the class is sealed, a when over VrtCastEvent can be exhaustive
 * without an else branch.
 */
package be.zaltator.player.casting

sealed class VrtCastEvent {
	// CastSession related
	object SessionStarting : VrtCastEvent()
	object SessionStarted : VrtCastEvent()
	object SessionStartFailed : VrtCastEvent()
	object SessionResuming : VrtCastEvent()
	object SessionResumed : VrtCastEvent()
	object SessionResumeFailed : VrtCastEvent()
	object SessionSuspended : VrtCastEvent()
	object SessionEnded : VrtCastEvent()

	// RemoteMediaClient related
	data class RemoteMediaClientStateUpdated(val state: VrtRemoteMediaClientState, val mediaInfo: VrtCastMediaInfo) : VrtCastEvent()
	/**
	 * Carries only media info, unlike RemoteMediaClientStateUpdated, which also carries the client
	 * state.
	 */
	data class RemoteMediaClientMediaInfoUpdated(val mediaInfo: VrtCastMediaInfo) : VrtCastEvent()

	// ProgressListener related
	data class ProgressUpdate(val currentTimeInMillis: Double, val durationInMillis: Double, val mediaInfo: VrtCastMediaInfo) : VrtCastEvent()

	/**
	 * Like the other session events, this is a singleton with no data, so it can be matched by
	 * identity.
	 */
	object SessionEnding : VrtCastEvent()
}
