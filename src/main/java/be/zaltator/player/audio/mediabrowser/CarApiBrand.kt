package be.zaltator.player.audio.mediabrowser

/**
 * The passed value must match the url path for succesful api call.
 *
 * @property id id of the brand as needed by the api.
 */
enum class CarApiBrand(val id: String) {
    /**
     * Each id is sent unchanged as the brand path segment of the items call.
     */
    NWS("nws"),
    SPORZA("sporza"),
    MAX("max")
}
