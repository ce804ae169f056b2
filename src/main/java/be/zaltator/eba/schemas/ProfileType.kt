/*
 * Names the two profile kinds: a main profile and a child profile.
 */
package be.zaltator.eba.schemas

enum class ProfileType {
    main,
    child,
}
