package be.zaltator.eba.schemas

/**
 * Indicates streaming access method.
 *
 * @property ebaName Name that EBA expects to be passed.
 */
enum class StreamingProtocol(val ebaName: String) {
    hls("hls"),
    dash("dash"),
    mp4("mp4"),
    /**
     * Here the entry name differs from ebaName in case, so always send ebaName.
     */
    progressiveDownload("progressivedownload"),
    fullDownload("fulldownload"),
    youtube("youtube")
}
