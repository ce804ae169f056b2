/*
 * Carries search context as a Schema: one required term plus optional suggestion, filter, type and
 * count, which toMap flattens to lowercase keys.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class Search(
    val searchTerm: String,
    val suggestSearchTerm: String? = null,
    val searchFilter: String? = null,
    val searchType: SearchType? = null,
    val searchCount: Int? = null,
    override val schema: String = searchContextSchema
) : Schema {

    companion object {
        private const val searchContextSchema = "iglu:be.zaltator/context_search/jsonschema/1-1-2"
    }

    /**
     * Unset optional fields stay in the map as keys with null values; searchType is written as its
     * ebaName, or null when absent.
     */
    override fun toMap(): Map<String, Any?> = mapOf(
        "searchterm" to searchTerm,
        "suggestsearchterm" to suggestSearchTerm,
        "searchfilter" to searchFilter,
        "searchtype" to searchType?.ebaName,
        "searchcount" to searchCount
    )
}
