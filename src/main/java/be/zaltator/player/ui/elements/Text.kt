/*
 * A text view that applies a named font style, taken from the style property or from the
 * typography XML attribute, and turns off font padding.
 */
package be.zaltator.player.ui.elements

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import be.zaltator.player.ui.R

open class Text : AppCompatTextView {
  var style: String? = null
    set(value) {
      setTextStyle(style = value)
    }

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setTextStyle(attrs = attrs)
  }

  // An explicit style takes precedence over the typography attribute
  private fun setTextStyle(style: String? = null, attrs: AttributeSet? = null) {
    val themedAttributes = context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.Text,
      0,
      0
    )

    val typography = themedAttributes.getString(R.styleable.Text_typography)

    if (style != null || typography != null) {
      // An explicit style wins. The !! holds because typography is checked non-null whenever style
      // is null.
      setFontStyle(style ?: typography!!)
    }

    setIncludeFontPadding(false)

    themedAttributes.recycle()
  }
}
