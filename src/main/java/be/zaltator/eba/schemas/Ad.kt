/*
 * Ad holds one ad's attributes and, through the Schema contract, pairs a flat map of lowercase
 * keys with the ad context schema URI.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class Ad(
    val name: String?,
    val id: String,
    val length: Int,
    val type: AdType?,
    val adbreakName: AdBreakName,
    val advertiser: String?,
    val publisher: String?,
    val publishTimestamp: Int?,
    val labels: String?,
    override val schema: String = adContextSchema
) : Schema {

    /**
     * Null fields stay in the map as null values, and enums are written as their ebaName, so a
     * null type also yields null.
     */
    override fun toMap() = mapOf(
        "adname" to name,
        "adid" to id,
        "adlength" to length,
        "adtype" to type?.ebaName,
        "adbreakname" to adbreakName.ebaName,
        "advertiser" to advertiser,
        "publisher" to publisher,
        "publishtimestamp" to publishTimestamp,
        "adlabels" to labels
    )

    companion object {
        private const val adContextSchema = "iglu:be.zaltator/context_ad/jsonschema/1-1-0"
    }

}
