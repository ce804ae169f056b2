/*
 * Resolves a style name at runtime into a text appearance and a bundled typeface, looking up
 * resources by name. A string resource named after the style plus _fontFamily picks the font, and
 * unknown family names fall back to regular Poppins.
 */
@file:JvmName("TextKt")

package be.zaltator.player.ui.elements

import android.os.Build
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import be.zaltator.player.ui.R

fun TextView.setFontStyle(style: String) {
  var textStyle = style
  var resId: Int = resources.getIdentifier(textStyle, "style", context.packageName)
  // getIdentifier returns 0 when nothing matches. If the string lookup also finds nothing,
  // getString(0) throws.
  if (resId == 0) {
    // Not a style name itself: resolve it through a string resource holding the style name
    val resource: Int = resources.getIdentifier(textStyle, "string", context.packageName)
    textStyle = resources.getString(resource)
    resId = resources.getIdentifier(textStyle, "style", context.packageName)
  }

  // Below API 23 only the typeface is applied, because setTextAppearance(int) is unavailable
  // there.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    setTextAppearance(resId)
  }

  val fontFamilyResource: Int = resources.getIdentifier("${textStyle}_fontFamily", "string", context.packageName)
  val fontFamilyName: String = resources.getString(fontFamilyResource)

  val fontId = when (fontFamilyName) {
    "Poppins-Regular" -> R.font.poppins_regular
    "Poppins-Bold" -> R.font.poppins_bold

    "Roobert-Regular" -> R.font.roobert_regular
    "Roobert-SemiBold" -> R.font.roobert_semi_bold
    "Roobert-Heavy" -> R.font.roobert_heavy

    "FormaNuova-Nera" -> R.font.forma_nuova_nera
    "FormaNuova-Neretta" -> R.font.forma_nuova_neretta

    else -> R.font.poppins_regular
  }

  typeface = ResourcesCompat.getFont(context, fontId)
}
