/*
 * Ad kinds, each with the string Ad.toMap writes as adtype.
 */
package be.zaltator.eba.schemas

enum class AdType(val ebaName: String) {
    commercial("commercial"),
    onboarding("onboarding"),
    trailer("trailer")
}
