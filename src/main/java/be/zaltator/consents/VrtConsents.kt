package be.zaltator.consents

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import be.zaltator.consents.internal.ConsentsPopupActivity
import be.zaltator.consents.internal.SourcePointConfigValues
import com.google.android.gms.appset.AppSet
import com.sourcepoint.cmplibrary.data.network.util.CampaignsEnv
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map

/**
 * VRT Consents Sourcepoint SDK wrapper, meant to be used via the [init] function.
 */
object VrtConsents {
    internal lateinit var app: Application
    private lateinit var prefs: SharedPreferences

    /** The SourcePoint config. Initialized in [init], used when launching [ConsentsPopupActivity] popups. */
    internal lateinit var sourcePointConfigValues: SourcePointConfigValues

    /**
     * Holds one waiter at a time. A second show or request call replaces it, so only the latest
     * caller is resumed.
     */
    internal var sourcePointPopupContinuation: Continuation<Boolean>? = null

    /**
     * The placeholder instance exists so the flow has a starting value; readers see empty consent
     * until the popup publishes a result.
     */
    private val initialFlowValue = SPConsents()
    internal val sourcePointConsentChangesFlow = MutableStateFlow(initialFlowValue)
    /**
     * Until the first SPConsents is published, this still holds the placeholder, so it is skipped
     * by identity (===) rather than equality. A later, different SPConsents instance is always
     * emitted, even if its contents match the placeholder.
     */
    val consentsChangedEvents get() = sourcePointConsentChangesFlow
        .filterNot { it === initialFlowValue }
        .map { it.gdpr?.consent?.euconsent }

    /**
     * Initialize [VrtConsents] and optionally show the GDPR consent popup immediately.
     */
    fun init(
        app: Application,
        sourcePointAccountId: Int = 1824,
        sourcePointPropertyId: Int,
        sourcePointPropertyName: String,
        sourcePointPrivacyManagerId: String,
        sourcePointStaging: Boolean = false,

        showConsentsOnInit: Boolean = true,
    ) {
        this.app = app
        // The preferences file is private to the app. It is opened here but not read or written by
        // the code shown.
        prefs = app.getSharedPreferences("vrt_consents", Context.MODE_PRIVATE)
        sourcePointConfigValues = SourcePointConfigValues(
            sourcePointAccountId = sourcePointAccountId,
            sourcePointPropertyId = sourcePointPropertyId,
            sourcePointPropertyName = sourcePointPropertyName,
            campaignsEnv = if (sourcePointStaging) CampaignsEnv.STAGE else CampaignsEnv.PUBLIC,
            messLanguage = MessageLanguage.DUTCH,
            campaignType = CampaignType.GDPR,
            sourcePointPrivacyManagerId = sourcePointPrivacyManagerId,
        )

        if (showConsentsOnInit) {
            // Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK,
            // which the intent factory is expected to set.
            app.startActivity(ConsentsPopupActivity.firstLayerMessageIntent(app, sourcePointConfigValues))
        }
    }

    /**
     * Launch the first-layer GDPR consent message and suspend until the popup reports back,
     * with a one second timeout.
     */
    suspend fun showConsentsScreenIfNeeded() = withTimeout(1000) {
        // The timeout cancels the wait after 1000 ms and throws TimeoutCancellationException. The
        // activity that was already started keeps running, and the stored continuation is not
        // cleared here.
        suspendCancellableCoroutine<Boolean> { continuation ->
            sourcePointPopupContinuation = continuation
            app.startActivity(ConsentsPopupActivity.firstLayerMessageIntent(app, sourcePointConfigValues))
        }
    }

    /**
     * Show the privacy manager screen and suspend until the popup reports back, with a one second timeout.
     */
    suspend fun showConsentsScreen() = withTimeout(1000) {
        // The same one-second timeout and single-continuation rules apply as in
        // showConsentsScreenIfNeeded.
        suspendCancellableCoroutine<Boolean> { continuation ->
            sourcePointPopupContinuation = continuation
            app.startActivity(ConsentsPopupActivity.privacyManagerIntent(app, sourcePointConfigValues))
        }
    }

    /**
     * Get the current TC String, set by the Sourcepoint library.
     */
    fun currentTcString(): String? {
        return sourcePointConsentChangesFlow.value?.gdpr?.consent?.euconsent
    }

    /**
     * Check whether the user consented to a partner or feature
     * @param vendorId The vendor or feature to check.
     * @param purposes If this is set, the vendor must also have consent for all of those purposes.
     */
    fun checkConsent(vendorId: VendorId, purposes: List<Purpose>? = null): Boolean {
        // A vendor missing from the grants map counts as not consented, just like an explicit
        // denial.
        val consentForVendor = sourcePointConsentChangesFlow.value?.gdpr?.consent?.grants?.get(vendorId.id) ?: return false
        // Only purposes explicitly set to true count. Both false and null values are treated as
        // not accepted.
        val acceptedPurposes = consentForVendor.purposeGrants.filter { it.value == true }.keys
        val vendorConsent = consentForVendor.granted
        if (!vendorConsent) {
            // not consented to this vendor
            return false
        }

        // A null purposes list skips the purpose check. An empty list also passes, because all()
        // on an empty list is true.
        if (purposes != null && !purposes.all { it.id in acceptedPurposes }) {
            // does not consent to all required purposes
            return false
        }

        return true
    }

    /**
     * Get the vendors and purpose categories the user consented to.
     */
    fun currentConsents(): Consents? {
        // The flow always holds a value, so until consent is received this returns empty lists
        // rather than null.
        val result = sourcePointConsentChangesFlow.value ?: return null
        return Consents(
            allowedVendors = (result.gdpr?.consent?.grants?.entries
                ?.filter { it.value.granted }
                ?.map { it.key } ?: emptyList())
                .map { VendorId(it) },
            allowedPurposes = (result.gdpr?.consent?.acceptedCategories ?: emptyList())
                .map { Purpose(it) },
            allowedSpecialPurposes = listOf(),
        )
    }

    /**
     * Request specific consent for a feature, vendor or partner.
     *
     * @param vendorId The vendor or feature to request consent for.
     */
    suspend fun requestConsent(vendorId: VendorId, requiredPurposes: List<Purpose>) =
        suspendCoroutine<Boolean> { continuation ->
            sourcePointPopupContinuation = continuation
            // Unlike the screens above, this waits with no timeout and is not cancellable. It
            // returns only when the popup resumes the stored continuation.
            app.startActivity(ConsentsPopupActivity.requestConsentIntent(
                app, vendorId.id, requiredPurposes.map { it.id }, sourcePointConfigValues
            ))
        }

    /**
     * Get the App Set ID of the app, or null when it could not be retrieved.
     */
    suspend fun getAuthId(context: Context): String? =
        suspendCancellableCoroutine<String?> { continuation ->
            val client = AppSet.getClient(context)
            // Exactly one listener fires, so the continuation resumes once. On failure the caller
            // gets null instead of an exception.
            client.appSetIdInfo
                .addOnSuccessListener { continuation.resume(it.id) }
                .addOnFailureListener { continuation.resume(null) }
        }

    /**
     * Get the consent cookie domain and contents.
     */
    suspend fun getConsentCookies(context: Context): Pair<String, String> {
        val authId = getAuthId(context)
        // When the App Set ID cannot be fetched, authId is null and is interpolated as the text
        // "null".
        val consentCookie = "SP-authID=$authId; path=/"
        return "cookie.broadcaster.example" to consentCookie
    }
}
