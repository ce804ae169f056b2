/*
 * Bundles server-supplied login configuration, reusing AccountRules for both password and email
 * checks next to maps of error texts and strength rules.
 */
package be.zaltator.login.userservices.model

data class Config (
    val gigyaApiKey: String,
    val socialProviders: List<SocialProvider>?,
    val gigyaErrors: Map<String, String>,
    val passwordRules: AccountRules,
    val passwordStrengthRules: Map<String, StrengthRule>,
    val emailRules: AccountRules,
    val footerLogos: List<FooterLogo>?
) {
    /**
     * Built by hand in declaration order; nested values print through their own toString.
     */
    override fun toString(): String =
        "Config(gigyaApiKey=" + gigyaApiKey + ", socialProviders=" + socialProviders + "" +
            gigyaErrors + ", passwordRules=" + passwordRules + ", passwordStrengthRules=" + passwordStrengthRules +
            ", emailRules=" + emailRules + ", footerLogos=" + footerLogos + ")"
}
