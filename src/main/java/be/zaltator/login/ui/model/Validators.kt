package be.zaltator.login.ui.model

/**
 * Each check returns true when the input is valid.
 */
object Validators {

    /**
     * Whitespace-only input counts as missing.
     */
    fun required(input: CharSequence): Boolean = !input.isBlank()

    /**
     * Whitespace is not trimmed, so spaces count toward the length.
     */
    fun minimumLength(minLength: Int): (CharSequence) -> Boolean =
        { str -> str.length >= minLength }

    /**
     * Allows for a quick creation of regex checks.
     * @param trim If `true`, surrounding whitespace is removed from the input before matching.
     */
    fun matchRegex(regex: Regex, trim: Boolean = true): (CharSequence) -> Boolean =
        { str -> regex.matches(if (trim) str.trim() else str) }
}
