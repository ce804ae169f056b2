/*
 * Holds the page context attached to tracking events and turns it into a flat map. A Page can be
 * built directly, or through fromUri, which takes an Android Uri and splits it into its full
 * string, host, path, query and fragment fields. toMap sends every field under a lowercase key.
 * The two brand objects are reduced to their ebaName. The schema value is not part of the map.
 */
package be.zaltator.eba.schemas

import android.net.Uri
import be.zaltator.eba.Schema

/**
 * Only pageName, touchpointBrand and contentBrand are required; every other field defaults to
 * null.
 */
data class Page(
    val pageName: String,
    val pageId: String? = null,
    val pageUrl: String? = null,
    val pageType: String? = null,
    val pageState: String? = null,
    val pageTitle: String? = null,
    val domain: String? = null,
    val pagePath: String? = null,
    val pageParams: String? = null,
    val pageFragment: String? = null,
    val pageLanguage: String? = null,
    val siteSection1: String? = null,
    val siteSection2: String? = null,
    val siteSection3: String? = null,
    val siteSection4: String? = null,
    val siteSection5: String? = null,
    val labels: String? = null,
    val category: String? = null,
    val cms: String? = null,
    val touchpointBrand: TouchPointBrand,
    val contentBrand: ContentBrand,
    val programBrand: String? = null,
    val viewportSize: String? = null,

    override val schema: String = pageContextSchema
): Schema {
    companion object {
        /**
         * Default value of schema for every Page; toMap leaves it out, so it travels only through
         * the Schema property.
         */
        private const val pageContextSchema = "iglu:be.zaltator/context_page/jsonschema/1-2-1"
        /**
         * Takes the title as title, which is stored in pageTitle, and takes a Uri instead of
         * separate URL parts; all other arguments pass through unchanged.
         */
        fun fromUri(pageName: String,
                touchpointBrand: TouchPointBrand,
                contentBrand: ContentBrand,
                pageId: String? = null,
                title: String? = null,
                url: Uri? = null,
                pageType: String? = null,
                pageState: String? = null,
                pageLanguage: String? = null,
                siteSection1: String? = null,
                siteSection2: String? = null,
                siteSection3: String? = null,
                siteSection4: String? = null,
                siteSection5: String? = null,
                labels: String? = null,
                category: String? = null,
                cms: String? = null,
                programBrand: String? = null,
                viewportSize: String? = null): Page
        {
            return Page(
                pageName = pageName,
                touchpointBrand = touchpointBrand,
                contentBrand = contentBrand,
                pageId = pageId,
                pageTitle = title,
                pageUrl = url?.toString(),
                domain = url?.host,
                pagePath = url?.path,
                pageParams = url?.query,
                pageFragment = url?.fragment,
                pageType = pageType,
                pageState = pageState,
                pageLanguage = pageLanguage,
                siteSection1 = siteSection1,
                siteSection2 = siteSection2,
                siteSection3 = siteSection3,
                siteSection4 = siteSection4,
                siteSection5 = siteSection5,
                labels = labels,
                category = category,
                cms = cms,
                programBrand = programBrand,
                viewportSize = viewportSize
            )
        }
    }

    /**
     * Null fields stay in the map as entries with null values rather than being dropped, so the
     * key set is the same for every Page.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "pagename" to pageName,
            "pageid" to pageId,
            "pageurl" to  pageUrl,
            "pagetitle" to pageTitle,
            "domain" to domain,
            "pagepath" to pagePath,
            "pageparams" to pageParams,
            "pagefragment" to pageFragment,
            "pagetype" to pageType,
            "pagestate" to pageState,
            "pagelanguage" to pageLanguage,
            "sitesection1" to siteSection1,
            "sitesection2" to siteSection2,
            "sitesection3" to siteSection3,
            "sitesection4" to siteSection4,
            "sitesection5" to siteSection5,
            "labels" to labels,
            "category" to category,
            "cms" to cms,
            "touchpointbrand" to touchpointBrand.ebaName,
            "contentbrand" to contentBrand.ebaName,
            "programbrand" to programBrand,
            "viewportsize" to viewportSize
        )
    }
}
