package be.zaltator.eba.schemas

/** The environments available to the user.
 */
enum class Environment(val ebaName: String) {
    /**
     * ebaName equals the constant name for every entry, so either can be sent.
     */
    prod("prod"),   // Production
    stag("stag"),   // Stage
    dev("dev"),     // Development
    test("test"),   // Test
    local("local"), // Local
    unknown("unknown") // Unknown
}
