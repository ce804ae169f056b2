package be.zaltator.consents

/**
 * Each purpose group is identified by a 3 character code when it is allowed, or "-" when it is not.
 *
 * Grouped by consent types we find:
 * - NEC: necessary
 * - FUN: functional
 * - ANA: analytics
 * - SOC: social
 * - ADV: advertising
 *
 * The codes are prefixed with "All", "None" or "Partial" depending on how many groups are allowed.
 */
fun Consents.asPurposeAnalyticsString(ids: CustomPurposeIds): String {

    // Only allowedPurposes is consulted; allowedSpecialPurposes and allowedVendors never affect
    // this string.
    val necessary = allowedPurposes.contains(ids.necessary)
    val necessaryValue = if (necessary) "NEC" else "-"

    val functional = allowedPurposes.contains(ids.functional)
    val functionalValue = if (functional) "FUN" else "-"

    val analytics = allowedPurposes.contains(ids.analytics)
    val analyticsValue = if (analytics) "ANA" else "-"

    val social = allowedPurposes.contains(ids.social)
    val socialValue = if (social) "SOC" else "-"

    // Advertising counts as allowed only when every purpose in allAdvertising is present; one
    // missing purpose yields "-".
    val allowedAllAdvertising = allowedPurposes.containsAll(Purpose.Iab.allAdvertising)
    val advertisingValue = if (allowedAllAdvertising) "ADV" else "-"

    // The prefix is "All" only if all five groups are allowed and "None" only if none are, so any
    // mix gives "Partial", e.g. "Partial|NEC|-|-|-|-".
    return (when {

        // Empty allowedPurposes makes every check false, giving "None|-|-|-|-|-".
        necessary
                && functional
                && analytics
                && social
                && allowedAllAdvertising
        -> "All"

        !necessary
                && !functional
                && !analytics
                && !social
                && !allowedAllAdvertising
        -> "None"

        else -> "Partial"

    }) + "|${necessaryValue}|${functionalValue}|${analyticsValue}|${socialValue}|${advertisingValue}"
}
