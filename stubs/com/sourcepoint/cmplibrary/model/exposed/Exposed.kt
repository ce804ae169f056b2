// Stand-in for SourcePoint's cmplibrary (not served): the config and the consents a lib reports.
package com.sourcepoint.cmplibrary.model.exposed

import com.sourcepoint.cmplibrary.data.network.util.CampaignsEnv
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.MessageLanguage

/**
 * Holds fewer fields than the library's SpConfig, which also takes settings such as a message
 * timeout.
 */
data class SpConfig(
    val accountId: Int,
    val propertyId: Int,
    val propertyName: String,
    val campaignsEnv: CampaignsEnv,
    val messageLanguage: MessageLanguage,
    val campaigns: List<CampaignType>,
)

/** Each report is its own instance; equality is identity, as the app's flow of changes expects. */
class SPConsents(val gdpr: SPGDPRConsent? = null)

class SPGDPRConsent(val consent: GDPRConsent)

/** [euconsent] is the consent string; [grants] holds each vendor the user granted. */
class GDPRConsent(
    val euconsent: String,
    val grants: Map<String, GDPRPurposeGrants>,
    val acceptedCategories: List<String>?,
)

class GDPRPurposeGrants(val granted: Boolean, val purposeGrants: Map<String, Boolean>)
