/*
 * Consent levels; Consent.toMap emits the constant name verbatim.
 */
package be.zaltator.eba.schemas

enum class ConsentChoice {
	no,
	partial,
	all,
}
