/*
 * Lists platform kinds and the string each writes to the platform field.
 */
package be.zaltator.eba.schemas

enum class PlatformType {
    web,
    app,
    tvApp,
    syndication,
    voice,
    car,
    chromecast,
    ;

    val ebaName: String
        get() = when (this) {
            // Only tvApp differs, giving "tv app"; the rest use their constant name.
            tvApp -> "tv app"
            else -> this.name
        }
}
