// Stand-in for SourcePoint's cmplibrary (not served): a consent lib with no network. The user's
// choice is kept per property in SharedPreferences and starts with nothing granted; a shown
// MessageView stands for SourcePoint's message UI, and its choose() is the user's choice.
package com.sourcepoint.cmplibrary

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.GDPRPurposeGrants
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SPGDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.SpConfig
import java.util.Base64

interface SpConsentLib {
    fun loadMessage(authId: String? = null)
    fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType)
    fun customConsentGDPR(vendors: List<String>, categories: List<String>, legIntCategories: List<String>, success: (SPConsents) -> Unit)
    fun showView(view: View)
    fun removeView(view: View)
    fun dispose()
}

/** The message (first layer or privacy manager) shown in place of SourcePoint's web view. */
class MessageView internal constructor(context: Context, private val lib: StandInConsentLib) : FrameLayout(context) {
    /** The user saves a choice: these vendor and purpose ids granted, all others not. */
    fun choose(vendors: List<String>, purposes: List<String>) = lib.choose(this, vendors.toSet(), purposes.toSet())
}

internal class StandInConsentLib(private val config: SpConfig, private val activity: Activity, private val client: SpClient) : SpConsentLib {
    private val prefs = activity.getSharedPreferences("sourcepoint_stand_in", Context.MODE_PRIVATE)
    private val key = "${config.accountId}.${config.propertyId}"
    private var disposed = false

    /** The first layer shows only while the user has made no choice; else the stored consent is reported. */
    override fun loadMessage(authId: String?) {
        if (!usable()) return
        val vendors = prefs.getStringSet("$key.vendors", null)
        if (vendors == null) client.onUIReady(MessageView(activity, this))
        else report(consents(vendors, prefs.getStringSet("$key.purposes", null).orEmpty()))
    }

    override fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType) {
        if (!usable()) return
        // Any non-blank id opens a MessageView here, whereas SourcePoint fetches the privacy
        // manager with that id from its servers.
        if (pmId.isBlank() || campaignType !in config.campaigns) client.onError(IllegalArgumentException("no privacy manager '$pmId' for $campaignType"))
        else client.onUIReady(MessageView(activity, this))
    }

    /** Grants the vendors and purposes on top of the stored choice and reports the result. */
    override fun customConsentGDPR(vendors: List<String>, categories: List<String>, legIntCategories: List<String>, success: (SPConsents) -> Unit) {
        if (!usable()) return
        success(save(prefs.getStringSet("$key.vendors", null).orEmpty() + vendors,
            prefs.getStringSet("$key.purposes", null).orEmpty() + categories + legIntCategories))
    }

    override fun showView(view: View) = activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

    override fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    override fun dispose() {
        disposed = true
    }

    internal fun choose(view: MessageView, vendors: Set<String>, purposes: Set<String>) {
        if (disposed) return
        // onAction is never called in this stub, whereas SourcePoint reports each action the user
        // takes in the message through it.
        client.onUIFinished(view)
        report(save(vendors, purposes))
    }

    private fun usable(): Boolean {
        if (disposed) return false
        if (config.propertyName.isBlank() || CampaignType.GDPR !in config.campaigns) {
            client.onError(IllegalStateException("config needs a property name and the GDPR campaign"))
            return false
        }
        return true
    }

    private fun save(vendors: Set<String>, purposes: Set<String>): SPConsents {
        prefs.edit().putStringSet("$key.vendors", vendors).putStringSet("$key.purposes", purposes).apply()
        return consents(vendors, purposes)
    }

    /** The consent string encodes the granted vendors and purposes. */
    private fun consents(vendors: Set<String>, purposes: Set<String>): SPConsents {
        val v = vendors.sorted()
        val p = purposes.sorted()
        // This is not the IAB TCF consent string that SourcePoint returns. It is the sorted ids
        // joined by commas on each side of a tilde, Base64url-encoded without padding.
        val tcString = Base64.getUrlEncoder().withoutPadding().encodeToString("${v.joinToString(",")}~${p.joinToString(",")}".toByteArray())
        return SPConsents(SPGDPRConsent(GDPRConsent(tcString, v.associateWith { GDPRPurposeGrants(true, p.associateWith { true }) }, p)))
    }

    private fun report(consents: SPConsents) {
        client.onConsentReady(consents)
        client.onSpFinished(consents)
    }
}
