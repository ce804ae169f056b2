/*
 * Compound view that inflates a layout holding an Icon and a label, sets the icon from the
 * icon_name attribute, and exposes fade-in and debounced fade-out for the label.
 */
package be.zaltator.player.ui.elements

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import be.zaltator.player.ui.R
import be.zaltator.player.ui.databinding.ViewForwardBackwardButtonBinding
import be.zaltator.player.ui.ext.debouncedFadeOut
import be.zaltator.player.ui.ext.fadeIn
import kotlinx.coroutines.Job

class ForwardBackwardButton(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val viewBinding =
        ViewForwardBackwardButtonBinding.inflate(LayoutInflater.from(context), this, true)

    private val typedArray =
        context.theme.obtainStyledAttributes(attrs, R.styleable.ForwardBackwardButton, 0, 0)

        /**
         * Starts as whatever the inner Icon held before init ran. Because init sets the inner Icon
         * directly, this field does not reflect icon_name. Assigning null leaves the inner Icon
         * unchanged.
         */
        var icon: DSIcon? = viewBinding.icon.icon
            set(value) {
                field = value
                value?.let {
                    viewBinding.icon.icon = value
                }
            }

        var label: CharSequence = viewBinding.label.text
            set(value) {
                field = value
                viewBinding.label.text = value
            }

    init {
            viewBinding.icon.icon = getIconByName(typedArray.getString(R.styleable.ForwardBackwardButton_icon_name) ?: "")
    }

    fun fadeInLabel(fadeInDuration: Long) {
        viewBinding.label.fadeIn(fadeInDuration)
    }

    /**
     * Passes the caller's previous fadeJob through with invisible set, and returns the resulting
     * Job for the caller to keep.
     */
    fun getFadeOutJobLabel(fadeOutDuration: Long, fadeOutDelay: Long, fadeJob: Job?): Job {
        return viewBinding.label.debouncedFadeOut(
            duration = fadeOutDuration,
            absoluteDelay = fadeOutDelay,
            invisible = true,
            fadeJob = fadeJob
        )
    }
}
