/*
 * Enumerates list layouts; List.toMap sends the constant name exactly as written, in lowercase.
 */
package be.zaltator.eba.schemas

enum class ListType { vertical, horizontal, grid, eventblock }
