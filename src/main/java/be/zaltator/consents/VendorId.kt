/*
 * Wraps vendor ids in a value type and names fixed vendor ids as shared constants, so callers can
 * compare against Consents.allowedVendors without repeating id strings.
 */
package be.zaltator.consents

/**
 * Equality and hashing come from id alone, so a vendor parsed from consent data equals the
 * constant with the same string.
 */
data class VendorId(val id: String) {

    /**
     * Each constant is created once and then reused.
     */
    companion object {
        val adobeAnalytics = VendorId("5ed7a9a9e0e22001da9d52ad")
        val adsAndData = VendorId("619637f572633506861542bb")
        val facebook = VendorId("5e716fc09a0b5040d575080f")
        val gemius = VendorId("5e7ced57b8e05c485246ccec")
        val gemiusNonIab = VendorId("5f1b2fbeb8e05c30686fd6f5")
        val gigya = VendorId("6203cc9c293cdf6b685fdbb8")
        val googleAdvertising = VendorId("5f1aada6b8e05c306c0597d7")
        val instagram = VendorId("5e717c8e69966540e4554f05")
        val qualifio = VendorId("5f32c8fa89534d15fe308ebb")
        val qualtrics = VendorId("622237b99e59f0067e85221e")
        val soundcloud = VendorId("602e80f9a228631b7043546e")
        val spotify = VendorId("5e7ad2ef1affb21bd098ccef")
        val threads = VendorId("64f98e53f82fce06c7570736")
        val twitter = VendorId("5fab0c31a22863611c5f8764")
        val tiktok = VendorId("5e7f6927b8e05c4e491e7380")
        val xandr = VendorId("5e7ced57b8e05c4854221bba")
        val youtube = VendorId("5e7ac3fae30e7d1bc1ebf5e8")
    }

}
