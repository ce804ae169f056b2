package be.zaltator.eba.schemas

/**
 * Search type context.
 *
 * @property classic Search with full word.
 * @property autosuggest Search with choosing an item from the autosuggest list.
 * @property autoresult Search with choosing an item from the auto result list.
 */
enum class SearchType(val ebaName: String) {
    /**
     * Enum names already match ebaName, but Search sends ebaName, so renaming an entry must keep
     * its string.
     */
    classic("classic"),
    autosuggest("autosuggest"),
    autoresult("autoresult")
}
