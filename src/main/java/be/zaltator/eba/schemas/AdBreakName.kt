/*
 * Ad break positions, each with the string Ad.toMap writes as adbreakname.
 */
package be.zaltator.eba.schemas

enum class AdBreakName(val ebaName: String) {
    preroll("preroll"),
    midroll("midroll"),
    postroll("postroll")
}
