/*
 * Pairs a start and an end position as Doubles; nothing here checks that start precedes end.
 */
package be.zaltator.player.core

data class PlayerRange(val start: Double, val end: Double)
