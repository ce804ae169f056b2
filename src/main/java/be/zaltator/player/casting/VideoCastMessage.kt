/*
 * Holds the fields of one video cast message as an immutable data class, so equality and copy
 * cover every field.
 */
package be.zaltator.player.casting

import be.zaltator.player.core.ChromecastMediaType
import be.zaltator.player.core.ChromecastSenderInfo

/**
 * Nullable fields without a default, such as clientCode, idToken and gdpr, must still be passed
 * explicitly, even as null.
 */
internal data class VideoCastMessage(
	val aggregatorUrl: String,
	val clientCode: String?,
	val ads: String? = null,
	val videoToken: String? = null,
	val idToken: String?,
	val advertisements: List<Map<String, String>> = emptyList(),
	val gdpr: String?,
	val catalogMemberId: String? = null,
	val autoplay: Boolean,
	val deviceName: String,
	val productSpecificId: String?,
	val product: String?,
	val mediaType: ChromecastMediaType,
	val senderInfo: ChromecastSenderInfo? = null,
	val ebaOriginalMediaSessionId: String,
	val ebaDebuggerCode: String?
)
