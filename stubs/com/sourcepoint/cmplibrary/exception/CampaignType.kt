// Stand-in for SourcePoint's cmplibrary (not served): the consent campaign kinds.
package com.sourcepoint.cmplibrary.exception

/**
 * Only GDPR here; the library also defines CCPA.
 */
enum class CampaignType { GDPR }
