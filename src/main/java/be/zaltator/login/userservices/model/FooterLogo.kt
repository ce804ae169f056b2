/*
 * Describes one footer logo: an id, its link target and alt text.
 */
package be.zaltator.login.userservices.model

data class FooterLogo(
        val id: String,
        val href: String,
        val alt: String) {
    override fun toString(): String = "FooterLogo(id=" + id + ", href=" + href + "" + alt + ")"
}
