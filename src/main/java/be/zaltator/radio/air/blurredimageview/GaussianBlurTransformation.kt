/*
 * Glide bitmap transformation that blurs each image with RenderScript's intrinsic Gaussian blur.
 * One RenderScript context is created lazily from the application context and shared by every
 * instance through a double-checked lock.
 */
package be.zaltator.radio.air.blurredimageview

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class GaussianBlurTransformation(context: Context) : BitmapTransformation() {
    private val rs: RenderScript = renderScript(context)

    companion object {
        @Volatile
        private var shared: RenderScript? = null

        private fun renderScript(context: Context): RenderScript =
            shared ?: synchronized(this) {
                shared ?: RenderScript.create(context.applicationContext).also { shared = it }
            }
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Works on a mutable ARGB_8888 copy, the format matching the U8_4 element the blur script
        // expects; the blurred output is copied back into it and returned.
        val bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)
        val output = Allocation.createTyped(rs, input.type)
        with(ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))) {
            setInput(input)
            // RenderScript's blur accepts radii above 0 up to 25 pixels.
            setRadius(10f)
            forEach(output)
        }
        output.copyTo(bitmap)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur transformation".toByteArray())
    }
}
