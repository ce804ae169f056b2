/*
 * Sends login-component page views and web events to the Eba instance held in the shared, mutable
 * eba property. While eba is null, every call here does nothing. trackPage reads touchPointBrand
 * on each call, so changing it affects later page views.
 */
package be.zaltator.login.core.analytics

import android.net.Uri
import androidx.annotation.Keep
import be.zaltator.eba.Eba
import be.zaltator.eba.Schema
import be.zaltator.eba.SelfDescribingSchema
import be.zaltator.eba.schemas.ContentBrand
import be.zaltator.eba.schemas.Page
import be.zaltator.eba.schemas.TouchPointBrand
import be.zaltator.login.core.model.EbaContext
import be.zaltator.login.core.model.EbaEvent

@Keep
object VrtLoginTracker {

    var touchPointBrand: TouchPointBrand = TouchPointBrand.vrt
    var eba: Eba? = null

    fun trackPage(page: TrackablePage) {
        // For TrackablePage.LOGIN this gives "VRT-profiel | Aanmelden".
        val pageName = "VRT-profiel | ${page.title}"
        eba?.trackPageImpression(Page.fromUri(pageName, touchPointBrand, ContentBrand.vrt, url = Uri.parse(page.uri)))
    }

    fun trackWebEvent(parsedEvent: EbaEvent) {
        // The event and each context are turned into SelfDescribingSchema values that pair the
        // schema with its data.
        eba?.trackEvent(
            event = parsedEvent.event.toSchema(),
            contexts = parsedEvent.context.map { it.toSchema() }
        )
    }

    private fun EbaContext.toSchema(): Schema = SelfDescribingSchema(schema, data)

    fun trackUserLogin(sub: String?) {
    }

    fun trackUserLoginFailure(message: String) {
    }

    fun trackUserLogout(sub: String?) {
    }

    fun trackUserLogoutFailure(message: String) {
    }
}
