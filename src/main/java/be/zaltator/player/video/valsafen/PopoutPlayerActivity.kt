package be.zaltator.player.video.valsafen

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import be.zaltator.player.video.model.VideoConfiguration
import com.valsafen.android.api.fullscreen.FullScreenActivity

internal abstract class PopoutPlayerActivity : FullScreenActivity() {

    /**
     * Read on every access; throws if the intent has no VideoConfiguration under
     * "fullscreen_video_config", so the activity cannot start without one.
     */
    private val videoConfiguration: VideoConfiguration
        get() = (intent.extras?.getParcelable<Parcelable>("fullscreen_video_config") as? VideoConfiguration)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied after super.onCreate so the configured orientation is set before the content is
        // laid out.
        requestedOrientation = videoConfiguration.uiConfiguration.fullscreenActivityOrientation

        // To prevent screen going to sleep during popout video playback
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Detaches the view from its current parent, if any, before adding it to the content view.
     */
    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        (view?.parent as? ViewGroup)?.removeView(view)
        // A view may only have one parent; adding one that is still attached elsewhere would
        // throw.
        super.addContentView(view, params)
    }
}
