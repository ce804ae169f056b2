/*
 * Custom button that styles itself from a ButtonMode (background, text colour, font) and a
 * ButtonSize (height, padding, icon box), with optional left and right icons read from XML
 * attributes. The property initializers read the Button styleable, and the init block then calls
 * applyStyles once. Changing an icon or icon drawable re-runs styling through the no-argument
 * applyStyles, which also requests layout. Icons are scaled into the size's icon box keeping their
 * aspect ratio, and are tinted with the mode's text colour unless disableIconColoring is set.
 */
package be.zaltator.player.ui.elements

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import be.zaltator.player.ui.R
import kotlin.math.roundToInt

class Button(context: Context, attrs: AttributeSet) : AppCompatButton(
    context, attrs, R.style.element_button
) {
    /**
     * This is read only during applyStyles, so setting it alone does not restyle the button.
     */
    var disableIconColoring: Boolean = false
    private val typedArray: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.Button, 0, 0)

    /**
     * The initial value comes from the icon_left attribute and skips the setter; the
     * iconLeftDrawable initializer loads its drawable instead.
     */
    var iconLeft: DSIcon? = getIconByName(
        typedArray.getString(R.styleable.Button_icon_left) ?: ""
    )

        set(value) {
            field = value
            // Assigning null only stores it; the current drawable stays shown.
            value?.let {
                iconLeftDrawable = ResourcesCompat.getDrawable(resources, it.resourceId, null)
                applyStyles()
            }
        }

    var iconRight: DSIcon? = getIconByName(
        typedArray.getString(R.styleable.Button_icon_right) ?: ""
    )

        set(value) {
            field = value
            value?.let {
                iconRightDrawable = ResourcesCompat.getDrawable(resources, it.resourceId, null)
                applyStyles()
            }
        }

    /**
     * This always starts with the default dimensions, and a new value takes effect on the next
     * applyStyles.
     */
    var size: ButtonSize = ButtonSize()

    var mode: ButtonMode = getButtonModeByAttr(
        typedArray.getInt(
            R.styleable.Button_button_mode,
            0
        )
    )

    /**
     * Declared after iconLeft because its initial value needs it; assigning this directly replaces
     * the icon without touching iconLeft.
     */
    var iconLeftDrawable: Drawable? = iconLeft?.let { ResourcesCompat.getDrawable(resources, it.resourceId, null) }
        set(value) {
            field = value
            applyStyles()
        }

    var iconRightDrawable: Drawable? = iconRight?.let { ResourcesCompat.getDrawable(resources, it.resourceId, null) }
        set(value) {
            field = value
            applyStyles()
        }

    init {
        applyStyles(
            buttonSize = size,
            buttonMode = mode
        )
    }

    /**
     * Fits the icon into the box while keeping its ratio: a wide icon keeps the box width, and a
     * tall one keeps the box height. For example, a 48x24 icon in a 24x24 box gives ratio 2.0,
     * height 12 and padVertical 24-12=12, while a 24x48 icon gives width 12.
     */
    private fun getIconBounds(
        icon: Drawable,
        buttonSize: ButtonSize
    ): IconBounds {
        val ratio = icon.intrinsicWidth.toDouble() / icon.intrinsicHeight.toDouble()
        var width = resources.getDimensionPixelSize(buttonSize.iconWidth)
        var height = resources.getDimensionPixelSize(buttonSize.iconHeight)
        var horizontal = 0
        var vertical = 0
        when {
            icon.intrinsicWidth > icon.intrinsicHeight -> {
                height = (width / ratio).roundToInt()
                vertical = resources.getDimensionPixelSize(buttonSize.iconHeight) - height
            }

            icon.intrinsicWidth < icon.intrinsicHeight -> {
                width = (height * ratio).roundToInt()
            }

            icon.intrinsicWidth == icon.intrinsicHeight -> {
                // This is 1:1, no settings
            }

            else -> {
                width = 0
                height = 0
            }
        }

        return IconBounds(
            width = width,
            height = height,
            padHorizontal = horizontal,
            padVertical = vertical
        )
    }

    fun applyStyles(
        buttonSize: ButtonSize,
        buttonMode: ButtonMode
    ) {
        setHeight(resources.getDimension(buttonSize.height).toInt())
        // Stores the mode so that the icon tint below and later no-argument calls use it.
        this.mode = buttonMode

        // Null text counts as empty. With no text the icon is centred with no gap; otherwise the
        // text starts at the view start and the size's drawable gap is used.
        val textIsEmpty = text?.isEmpty() ?: true
        setGravity(Gravity.CENTER)

        val horizontalPadding = resources.getDimension(buttonSize.horizontalPadding).toInt()
        setPadding(horizontalPadding, 0, horizontalPadding, 0)

        if (textIsEmpty) {
            compoundDrawablePadding = 0
            setGravity(Gravity.CENTER)
        } else {
            includeFontPadding = false
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            compoundDrawablePadding = resources.getDimension(buttonSize.drawablePaddingHorizontal).toInt()
        }

        // Hover takes priority over activated.
        val font = when {
            isHovered -> buttonMode.fontHover
            isActivated -> buttonMode.fontActive
            else -> buttonMode.fontDefault
        }

        setFontStyle(resources.getString(font))

        background = ResourcesCompat.getDrawable(resources, buttonMode.background, null)
        setTextColor(ResourcesCompat.getColorStateList(resources, buttonMode.textColor, null))

        val leftDrawable = iconLeftDrawable
        val rightDrawable = iconRightDrawable

        if (leftDrawable != null) {
            val bounds = getIconBounds(leftDrawable, this.size)
            leftDrawable.setBounds(0, 0, bounds.width, bounds.height)
            // The tint is the mode's text colour state list, so icons follow the text colour.
            if (!disableIconColoring) {
                setColorIcon(
                    icon = leftDrawable,
                    color = mode.textColor
                )
            }
        }

        if (rightDrawable != null) {
            val bounds = getIconBounds(rightDrawable, this.size)
            rightDrawable.setBounds(0, 0, bounds.width, bounds.height)
            if (!disableIconColoring) {
                setColorIcon(
                    icon = rightDrawable,
                    color = mode.textColor
                )
            }
        }

        // Bounds were set above, so the plain setCompoundDrawables is used; either side may be
        // null.
        setCompoundDrawables(leftDrawable, null, rightDrawable, null)
    }

    /**
     * Restyles with the current size and mode and requests layout, since height, padding and
     * drawables may have changed.
     */
    fun applyStyles() {
        applyStyles(buttonSize = size, buttonMode = mode)
        requestLayout()
    }

    private fun setColorIcon(icon: Drawable, color: Int) {
        val wrappedDrawable = DrawableCompat.wrap(icon)

        DrawableCompat.setTintList(
            wrappedDrawable,
            ResourcesCompat.getColorStateList(resources, color, null)
        )
    }


    companion object {
        /**
         * Any unmapped button_mode value, such as 5, falls back to PRIMARY.
         */
        private val attrButtonModeMap = mapOf(
            0 to ButtonMode.PRIMARY,
            1 to ButtonMode.SECONDARY,
            2 to ButtonMode.TRANSPARENT
        )
        private fun getButtonModeByAttr(value: Int): ButtonMode {
            return attrButtonModeMap[value] ?: ButtonMode.PRIMARY
        }
    }
}
