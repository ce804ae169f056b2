/*
 * Adds one tappable social-login button per provider to a container, filled in from the provider's
 * label, icon and colours. The button is inflated, given its label and colours, wired to pass its
 * provider back to the caller on click, and attached to the container. Its icon arrives later
 * through Coil's shared image loader.
 */
package be.zaltator.login.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import be.zaltator.login.userservices.model.SocialProvider
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.google.android.material.button.MaterialButton

object SocialIconButton {
        fun addToList(container: ViewGroup, provider: SocialProvider, onClick: (SocialProvider) -> Unit) {
            val inflater = LayoutInflater.from(container.context)
            val loader = Coil.imageLoader(container.context)
            // Inflating with attachToRoot false lets the container's layout params apply while the
            // view is added by hand below; passing true as well would add it twice.
            val view = inflater.inflate(R.layout.view_btn_social, container, false) as MaterialButton
            view.text = provider.text
            // The request is queued and the method returns at once, so the button first shows
            // without an icon; only a successful load sets one, and start or error leave it as is.
            loader.enqueue(
                ImageRequest.Builder(container.context)
                    .data(provider.icon)
                    .target(object : Target {
                        override fun onStart(placeholder: Drawable?) {
                        }

                        override fun onError(error: Drawable?) {
                        }

                        override fun onSuccess(result: Drawable) {
                            view.icon = result
                        }
                    })
                    .build()
            )
            // Color.parseColor throws IllegalArgumentException when either colour string cannot be
            // parsed, so bad provider data stops the button from being added.
            view.setBackgroundColor(Color.parseColor(provider.backgroundColor))
            view.setTextColor(Color.parseColor(provider.textColor))
            view.setOnClickListener {
                onClick(provider)
            }
            container.addView(view)
        }
}
