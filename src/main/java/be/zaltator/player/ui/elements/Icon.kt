/*
 * Image view that shows a DSIcon drawable tinted with a colour resource, both read first from XML
 * attributes. Declaration order matters: the first init reads the attributes, the properties take
 * those values without running their setters, and the second init draws once. Later changes to
 * color, icon or tintable redraw through setDrawable.
 */
package be.zaltator.player.ui.elements

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import be.zaltator.player.ui.R

class Icon(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
    private val initialColor: Int
    private val initialIcon: DSIcon?

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.Icon, 0, 0)
        // This is a colour resource id, not a colour value, and it is resolved with getColor when
        // drawing.
        initialColor = typedArray.getResourceId(R.styleable.Icon_android_color, R.color.color_text_default)
        val iconAttrValue = typedArray.getString(R.styleable.Icon_name) ?: ""
        initialIcon = getIconByName(iconAttrValue)
        typedArray.recycle()

        // Icons are always centered
        scaleType = ScaleType.FIT_CENTER
    }

    var color: Int = initialColor
        set(value) {
            field = value
            setDrawable()
        }
    var icon: DSIcon? = initialIcon
        set(value) {
            field = value
            // Setting null keeps the current image.
            if (value != null) {
                setDrawable()
            }
        }
    var tintable: Boolean = true
        set(value) {
            field = value
            setDrawable()
        }

    init {
        setDrawable()
    }

    private fun setDrawable() {
        val iconValue = icon
        if (iconValue != null) {
            val drawable = ResourcesCompat.getDrawable(resources, iconValue.resourceId, null)
            if (!tintable) {
                setImageDrawable(drawable)
            } else {
                drawable?.let {
                    // mutate keeps the tint from spreading to other uses of the same drawable
                    // resource.
                    val wrappedDrawable = DrawableCompat.wrap(it).mutate()
                    DrawableCompat.setTint(wrappedDrawable, ResourcesCompat.getColor(resources, color, null))
                    setImageDrawable(wrappedDrawable)
                }
            }
        }
    }
}
