/*
 * Image view whose fading edges are switched per side: each of the four flags makes that edge's
 * strength either full or zero, and both horizontal and vertical fading are enabled at
 * construction.
 */
package be.zaltator.radio.air.blurredimageview

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

class FadeImageView(private val c: Context, var fadeRight: Boolean = true, var fadeLeft: Boolean = true, var fadeTop: Boolean = true, var fadeBottom: Boolean = true) : AppCompatImageView(c) {
    /**
     * The setter treats the value as dp and converts it to whole pixels, e.g. 150 at density 2.0
     * gives 300; the initial 150 reaches setFadingEdgeLength unconverted through init.
     */
    var edgeLength = 150
        set(value) {
            setFadingEdgeLength(getPixels(value))
            field = value
        }

    init {
        init()
    }

    private fun init() {
        isHorizontalFadingEdgeEnabled = true
        isVerticalFadingEdgeEnabled = true
        setFadingEdgeLength(edgeLength)
    }

    override fun getTopFadingEdgeStrength(): Float {
        return if(fadeTop) 1f else 0f
    }

    override fun getBottomFadingEdgeStrength(): Float {
        return if(fadeBottom) 1f else 0f
    }

    override fun getLeftFadingEdgeStrength(): Float {
        return if(fadeLeft) 1f else 0f
    }

    override fun getRightFadingEdgeStrength(): Float {
        return if(fadeRight) 1f else 0f
    }

    private fun getPixels(dipValue: Int): Int {
        val resources = c.resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue.toFloat(), resources.displayMetrics).toInt()
    }

    override fun hasOverlappingRendering(): Boolean {
        return true
    }

    /**
     * Returning false leaves alpha for the framework to apply.
     */
    override fun onSetAlpha(alpha: Int): Boolean {
        return false
    }
}
