/*
 * Loads an image URI through Glide, blurs and center-crops it, and shows it in a FadeImageView
 * that fills this layout and fades only its top and bottom edges.
 */
package be.zaltator.radio.air.blurredimageview

import android.content.Context
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class BlurredImageView(context: Context) : LinearLayout(context) {
    private val imageView = FadeImageView(context)

    var imageUri: String = ""
        set (value) {
            // Equal strings are ignored, so re-sending the same URI starts no second Glide
            // request, and the initial empty string is never loaded.
            if(field != value) {
                field = value
                updateImage()
            }
        }

    init {
        imageView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        imageView.fadeLeft = false
        imageView.fadeRight = false

        addView(imageView)
    }

    private fun updateImage() {
        val transformation = MultiTransformation(GaussianBlurTransformation(context), CenterCrop())
        Glide
                .with(this)
                .load(imageUri)
                .override(150, 150)
                .transform(transformation)
                .into(imageView)

    }
}
