package be.zaltator.player.audio.mediabrowser

/**
 * Supported api environments
 *
 * @property endpoint the endpoint for the api.
 */
sealed class CarApiEnv(val endpoint: String) {
    /**
     * Endpoints end with a slash because relative paths such as "{brand}/items" are resolved
     * against them.
     */
    object Production : CarApiEnv("https://car-api.broadcaster.example/")
    object Test : CarApiEnv("https://car-api-test.broadcaster.example/")
    /**
     * Allows any base url, which must likewise end with a slash.
     */
    class Custom(endpoint: String) : CarApiEnv(endpoint)
}
