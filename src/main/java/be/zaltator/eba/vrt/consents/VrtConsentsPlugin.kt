/*
 * Keeps a cached snapshot of the user's consent state and ad-tracking status, and adds it as a
 * Consent entry when the plugin chain is built. Construction starts two MainScope coroutines. One
 * collects consent change events and stores the TC string plus the pipe-separated purpose slots.
 * The other resolves tracking authorization once from the advertising-id helper. provide only
 * reads these fields, so a call made before they are written reports an empty consent string,
 * choice no, every purpose false and a null authorization.
 */
package be.zaltator.eba.vrt.consents

import android.content.Context
import be.zaltator.consents.CustomPurposeIds
import be.zaltator.consents.VrtConsents
import be.zaltator.consents.asPurposeAnalyticsString
import be.zaltator.eba.EbaPlugin
import be.zaltator.eba.PluginChain
import be.zaltator.eba.schemas.Consent
import be.zaltator.eba.schemas.ConsentChoice
import be.zaltator.eba.schemas.TrackingAuthorization
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map

class VrtConsentsPlugin(private val context: Context, val customPurposeIds: CustomPurposeIds) : EbaPlugin() {

    private var lastTcString: String? = null
    private var lastAnalyticsGeneral: String? = null
    private var lastAnalyticsNecessary: String? = null
    private var lastAnalyticsFunctional: String? = null
    private var lastAnalyticsAnalytics: String? = null
    private var lastAnalyticsSocial: String? = null
    private var lastAnalyticsAdvertising: String? = null
    private var trackingAuthorization: TrackingAuthorization? = null

    init {
        MainScope().launch {
            VrtConsents.consentsChangedEvents
                .map {
                    // The emitted value itself becomes the TC string, while the purpose string is
                    // rebuilt from the current consents and is null when there are none.
                    Pair(it, VrtConsents.currentConsents()?.let { consents -> consents.asPurposeAnalyticsString(customPurposeIds) })
                }
                .collect {
                    lastTcString = it.first
                    // Slots are read by position, and getOrNull leaves missing ones null; for
                    // example "All|x|-" sets general to All, necessary to x, functional to "-" and
                    // the last three to null.
                    val analytics = it.second?.split("|") ?: emptyList()
                    lastAnalyticsGeneral = analytics.getOrNull(0)
                    lastAnalyticsNecessary = analytics.getOrNull(1)
                    lastAnalyticsFunctional = analytics.getOrNull(2)
                    lastAnalyticsAnalytics = analytics.getOrNull(3)
                    lastAnalyticsSocial = analytics.getOrNull(4)
                    lastAnalyticsAdvertising = analytics.getOrNull(5)
                }
        }
        MainScope().launch {
            val helper = IdfaHelper(context)
            // Limited ad tracking gives restricted, no limit but no usable id gives denied, and a
            // failed lookup gives notDetermined.
            trackingAuthorization = when (helper.isLimitAdTrackingEnabled()) {
                true -> TrackingAuthorization.restricted
                false -> {
                    if (helper.getRealAdvertisingId() == null) {
                        TrackingAuthorization.denied
                    } else {
                        TrackingAuthorization.authorized
                    }
                }

                null -> TrackingAuthorization.notDetermined
            }

        }
    }

    override fun provide(chain: PluginChain): PluginChain {
        // Any other value, including null before the first event, maps to no.
        val consentChoice = when (lastAnalyticsGeneral) {
            "Partial" -> ConsentChoice.partial
            "All" -> ConsentChoice.all
            else -> ConsentChoice.no
        }
        // A purpose counts as granted only when its slot is present and not "-", so a null slot
        // before any event reads as not granted.
        val consent = Consent(
            consentString = lastTcString ?: "",
            consentChoice = consentChoice,
            consentNecessary = lastAnalyticsNecessary != null && lastAnalyticsNecessary != "-",
            consentFunctional = lastAnalyticsFunctional != null && lastAnalyticsFunctional != "-",
            consentAnalytics = lastAnalyticsAnalytics != null && lastAnalyticsAnalytics != "-",
            consentSocial = lastAnalyticsSocial != null && lastAnalyticsSocial != "-",
            consentPersonalisation = lastAnalyticsAdvertising != null && lastAnalyticsAdvertising != "-",
            trackingAuthorization = trackingAuthorization,
        )
        return chain.extend(listOf(consent))
    }
}
