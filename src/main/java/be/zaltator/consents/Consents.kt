/*
 * Holds one user's allowed vendors, purposes and special purposes as plain value lists.
 */
package be.zaltator.consents

data class Consents(
    val allowedVendors: List<VendorId>,
    val allowedPurposes: List<Purpose>,
    val allowedSpecialPurposes: List<Purpose>,
)
