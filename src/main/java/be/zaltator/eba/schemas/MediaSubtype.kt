/*
 * Enumerates media subtypes, each with an ebaName string that can differ from the constant name,
 * e.g. verticalVideo gives "vertical video".
 */
package be.zaltator.eba.schemas

enum class MediaSubtype(val ebaName:String) {
    podcast("podcast"),
    select("select"),
    verticalVideo("vertical video"),
    stream("stream"),
    eventStream("eventstream"),
    film("film"),
    standAlone("stand alone"),
    fragment("fragment"),
    radioProgramma("radio programma"),
    tvProgramma("tv programma"),
    webOnlySerie("web only serie")
}
