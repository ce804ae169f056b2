package be.zaltator.eba.schemas

/**
 * Types to choose for the context when using it for link tracking.
 */
enum class LinkType {
    /**
     * These constant names are sent verbatim by Link.toMap, so they must stay lowercase.
     */
    text,
    button,
    image
}
