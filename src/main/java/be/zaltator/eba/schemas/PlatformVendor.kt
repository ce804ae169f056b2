/*
 * Lists platform vendors, each carrying the lowercase string written to the platformvendor field.
 */
package be.zaltator.eba.schemas

enum class PlatformVendor(val ebaName: String) {
    telenet("telenet"),
    proximus("proximus"),
    orange("orange"),

    google("google"),
    apple("apple"),
    samsung("samsung"),
    lg("lg"),
}
