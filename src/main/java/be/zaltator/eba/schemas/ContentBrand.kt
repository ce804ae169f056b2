/*
 * Maps each brand constant to the string that ContentMedia.toMap writes under contentbrand.
 */
package be.zaltator.eba.schemas

/**
 * The emitted value is ebaName, not the constant name, so radio_1 is sent as radio 1.
 */
enum class ContentBrand(val ebaName: String) {
	vrtNws("vrt nws"),
	vrtNu("vrt nu"),
	vrtMax("vrt max"),
	sporza("sporza"),
	een("een"),
	canvas("canvas"),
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
	deTijdLoze("de tijdloze"),
	vrt1("vrt1"),
	bruzz("bruzz"),
	vrtCanvas("vrt canvas"),
	streamz("streamz"),
	npo("npo"),
	vrtPodwalks("vrt podwalks"),
	unknown("unknown"),
}
