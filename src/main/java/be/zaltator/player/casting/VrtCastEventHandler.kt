/*
 * Declares a single callback that receives a VrtCastEvent.
 */
package be.zaltator.player.casting

interface VrtCastEventHandler {
	fun handle(event: VrtCastEvent)
}
