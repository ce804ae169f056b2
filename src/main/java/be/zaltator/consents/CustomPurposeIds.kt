package be.zaltator.consents

/**
 * Ids of the custom purposes
 */
interface CustomPurposeIds {
    /**
     * Each implementation supplies its own ids, so the same group maps to different purposes per
     * variant.
     */
    val necessary: Purpose
    val functional: Purpose
    val analytics: Purpose
    val social: Purpose
}
