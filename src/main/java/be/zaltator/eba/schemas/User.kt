package be.zaltator.eba.schemas

import be.zaltator.eba.Schema

/**
 * Context about user.
 *
 * @property marketingId Marketing ID of the user.
 * @property profileType Profile type of the user.
 * @property ecId ID of logged in VRT user. Corresponds to `ecid`.
 * @property crossAppId Cross app ID. Corresponds to `crossappid`.
 */
internal data class User(
    val marketingId: String? = null,
    val profileType: ProfileType? = null,
    val ecId: String? = null,
    val crossAppId: String? = null,
    override val schema: String = userContextSchema
) : Schema {

    companion object {
        private const val userContextSchema = "iglu:be.zaltator/context_user/jsonschema/1-1-0"
    }

    /**
     * Every key is always present; absent fields go out as null values.
     */
    override fun toMap(): Map<String, Any?> = mapOf(
        "marketingid" to marketingId,
        "profiletype" to profileType?.name,
        "ecid" to ecId,
        "crossappid" to crossAppId
    )
}
