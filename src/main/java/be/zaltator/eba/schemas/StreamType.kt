package be.zaltator.eba.schemas

/**
 * Stream type context.
 *
 * @property ondemand On-demand video.
 * @property live Live stream.
 * @property download Downloaded video file.
 */
enum class StreamType(val ebaName: String) {
    /**
     * Sent by ebaName, so the string must stay unchanged even if the entry is renamed.
     */
    ondemand("ondemand"),
    live("live"),
    download("download")
}
