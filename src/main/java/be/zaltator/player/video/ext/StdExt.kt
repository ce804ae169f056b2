package be.zaltator.player.video.ext

/**
 * The block's result is discarded, because apply always returns the receiver.
 */
inline fun <T> T.applyIf(predicate: Boolean, f: T.() -> T): T = apply { if (predicate) f() }
