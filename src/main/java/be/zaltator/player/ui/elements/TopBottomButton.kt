/*
 * A compound button that inflates an icon and an optional label, configured from XML attributes.
 * Setting active updates the activated state and swaps in an icon variant. That variant is looked
 * up by the current icon's name plus an Active suffix. If no such icon exists, the base icon
 * stays. The label is hidden whenever it is null.
 */
package be.zaltator.player.ui.elements

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import be.zaltator.player.ui.R
import be.zaltator.player.ui.databinding.ViewTopBottomButtonBinding

class TopBottomButton(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
  var active = false
    set(value) {
      field = value
      refreshActiveState(value)
    }

  private val viewBinding: ViewTopBottomButtonBinding
  /**
   * Kept separately so that the icon property, declared after init, can start from the XML value.
   */
  private val initialIcon: DSIcon?
  private var align: String?
  private val label: String?
  private val tintable: Boolean

  init {
    viewBinding = ViewTopBottomButtonBinding.inflate(LayoutInflater.from(context), this, true)
    val themedAttributes = context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.TopBottomButton,
      0,
      0
    )
    initialIcon = themedAttributes.getString(R.styleable.TopBottomButton_icon_name)?.let { getIconByName(it) }
    align = themedAttributes.getString(R.styleable.TopBottomButton_align_indicator)
    label = themedAttributes.getString(R.styleable.TopBottomButton_label)
    tintable = themedAttributes.getBoolean(R.styleable.TopBottomButton_tintable, true)
    themedAttributes.recycle()

    viewBinding.atomControlsButtonIcon.icon = initialIcon
    viewBinding.label.setText(label)
    viewBinding.label.visibility = if (label == null) View.GONE else View.VISIBLE
    viewBinding.atomControlsButtonIcon.tintable = tintable

    refreshActiveState(active)
  }

  var icon: DSIcon? = initialIcon
    set(value) {
      field = value
      // Assigning null keeps the displayed icon. A new icon is not swapped for its active variant
      // until active is set again.
      if (value != null) {
        viewBinding.atomControlsButtonIcon.icon = value
      }
    }

  private fun refreshActiveState(active: Boolean) {
    setActivated(active)

    // The variant name is icon's toString() followed by Active. A null result from getIconByName
    // means no variant exists, so the base icon is shown.
    val activeStateIcon = getIconByName("${icon}Active")

    viewBinding.atomControlsButtonIcon.icon = if (!active || activeStateIcon == null) icon else activeStateIcon
  }

  fun setLabel(value: String?) {
    viewBinding.label.setText(value)
    viewBinding.label.visibility = if (value == null) View.GONE else View.VISIBLE
  }
}
