/*
 * Converts milliseconds to fractional seconds, passing null through; for example, 1500 becomes
 * 1.5.
 */
package be.zaltator.player.audio.ext

fun Int?.millisToSeconds(): Double? = this?.millisToSeconds()
fun Long?.millisToSeconds(): Double? = this?.millisToSeconds()
fun Int.millisToSeconds(): Double = this.toDouble() / 1000.0
fun Long.millisToSeconds(): Double = this.toDouble() / 1000.0
