/*
 * Content delivery networks, each with a lowercase ebaName matching its constant.
 */
package be.zaltator.eba.schemas

enum class Cdn(val ebaName: String) {
    akamai("akamai"),
    edgecast("edgecast"),
    lumen("lumen"),
    youtube("youtube")
}
