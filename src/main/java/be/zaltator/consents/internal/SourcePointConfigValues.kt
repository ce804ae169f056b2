package be.zaltator.consents.internal

import android.os.Parcelable
import com.sourcepoint.cmplibrary.data.network.util.CampaignsEnv
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.MessageLanguage
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class SourcePointConfigValues(
    /**
     * Source point account ID
     */
    val sourcePointAccountId: Int,
    /**
     * Source point property ID
     */
    val sourcePointPropertyId: Int,
    /**
     * Source point property name
     */
    val sourcePointPropertyName: String,
    /**
     * Source point campaigns environment
     */
    val campaignsEnv: CampaignsEnv,
    /**
     * Source point message language
     */
    val messLanguage: MessageLanguage,
    /**
     * Source point campaign type
     */
    val campaignType: CampaignType,
    /**
     * Privacy manager ID that will be used
     */
    val sourcePointPrivacyManagerId: String
) : Parcelable
