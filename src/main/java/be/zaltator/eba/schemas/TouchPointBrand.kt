package be.zaltator.eba.schemas

/**
 * Identifies a VRT brand in an app. We call these "touchpoint brands".
 *
 * @property vrtNws VRT NWS.
 * @property vrtMax VRT MAX.
 * @property sporza Sporza.
 * @property canvas Canvas.
 * @property ketnet Ketnet.
 * @property ketnetJr Ketnet junior.
 * @property radio_1 Radio 1.
 * @property radio_2 Radio 2.
 * @property studioBrussel Studio Brussel.
 * @property mnm MNM.
 * @property klara Klara.
 * @property dagelijkseKost Dagelijkse kost.
 * @property deWarmsteWeek De warmste week.
 * @property vrt VRT.
 * @property wkPronostiek WK pronostiek.
 * @property vrtJobs VRT jobs.
 * @property ketnetOuders Ketnet for parents.
 * @property vrtInternational VRT international.
 * @property stem Stem.
 * @property vrtOpenMedia VRT open media.
 * @property edubox Edubox.
 * @property vrtPodwalks Podwalks.
 */
enum class TouchPointBrand(val ebaName: String) {
    /**
     * ebaName values are lowercase and may contain spaces; they often differ from entry names, so
     * always send ebaName.
     */
    vrtNws("vrt nws"),
    vrtMax("vrt max"),
    sporza("sporza"),
    /**
     * The entry name omits the brand prefix that ebaName includes.
     */
    canvas("vrt canvas"),
    ketnet("ketnet"),
    ketnetJr("ketnet jr"),
    radio_1("radio 1"),
    radio_2("radio 2"),
    studioBrussel("studio brussel"),
    mnm("mnm"),
    klara("klara"),
    dagelijkseKost("dagelijkse kost"),
    deWarmsteWeek("de warmste week"),
    vrt("vrt"),
    wkPronostiek("wk pronostiek"),
    vrtJobs("vrt jobs"),
    /**
     * ebaName uses the Dutch word while the KDoc uses English.
     */
    ketnetOuders("ketnet ouders"),
    vrtInternational("vrt international"),
    stem("stem"),
    vrtOpenMedia("vrt open media"),
    edubox("edubox"),
    vrtPodwalks("vrt podwalks")
}
