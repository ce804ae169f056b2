package be.zaltator.eba

/**
 * Determine which Snowplow environment is used.
 */
enum class SnowplowEnv(val endPoint: String) {
    /**
     * The local, dev and stag environments all share the staging collector; only prod uses a
     * different endpoint.
     */
    local("https://c.stag.collector.example"),
    dev("https://c.stag.collector.example"),
    stag("https://c.stag.collector.example"),
    prod("https://c.collector.example");
}
