/*
 * Describes a banner and where it sits among its components; only the title is required, and toMap
 * emits every field, leaving unset optional ones as null values.
 */
package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

data class Banner(
    val title: String,
    val subTitle: String? = null,
    val componentPosition: Int? = null,
    val componentCount: Int? = null,
    val componentName: String? = null,
    val componentId: String? = null,
    val containerId: String? = null,
    val calculationId: String? = null,
    override val schema: String = bannerContextSchema
) : Schema {

    /**
     * Keys are lowercase except calculationId, which keeps its camel case exactly as written here.
     */
    override fun toMap() = mapOf(
        "bannertitle" to title,
        "bannersubtitle" to subTitle,
        "componentposition" to componentPosition,
        "componentcount" to componentCount,
        "componentname" to componentName,
        "componentid" to componentId,
        "containerid" to containerId,
        "calculationId" to calculationId
    )

    companion object {
        private const val bannerContextSchema = "iglu:be.zaltator/context_banner/jsonschema/1-1-1"
    }
}
