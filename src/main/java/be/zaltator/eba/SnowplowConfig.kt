package be.zaltator.eba

import be.zaltator.eba.schemas.TouchPointBrand

/**
 * Necessary configuration to set up snowplow.
 * The appId should at least hold which brand or platform the app represents.
 *
 * @property appId value to set in the Snowplow tracker configuration
 * @property env The Snowplow environment. See [SnowplowEnv] for possible values
 * @property preferencesSuiteName custom SharedPreferences name, optional
 * @property platformTouchpoint touchpoint name set in the platform context
 */
data class SnowplowConfig(
    val appId: String,
    val env: SnowplowEnv,
    val preferencesSuiteName: String? = null,
    val platformTouchpoint: TouchPointBrand
)
