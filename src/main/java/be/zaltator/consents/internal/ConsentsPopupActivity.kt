/*
 * Shows a SourcePoint consent screen chosen by the launching Intent. One of the companion factory
 * methods writes a mode string and parcelled config values into the Intent. onCreate builds the
 * SourcePoint client from those values and dispatches on the mode: load the first-layer message,
 * open the GDPR privacy manager over a fading dim background, or request consent for one vendor.
 * The consent request publishes its result to VrtConsents and resumes VrtConsents' pending popup
 * continuation before finishing. onDestroy disposes the client, so onCreate must have created it
 * first.
 */
package be.zaltator.consents.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import be.zaltator.consents.VrtConsents

import com.sourcepoint.cmplibrary.creation.config
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.PMTab

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * An activity that creates and shows a SourcePoint consents message/data collection screen.
 */
internal class ConsentsPopupActivity : Activity() {

    /**
     * Assigned in onCreate before any screen is requested; every later method, onDestroy included,
     * reads it as already initialized.
     */
    private lateinit var client: SourcePointClient
    private lateinit var sourcePointPrivacyManagerId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // let the window extend beyond the screen bounds
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // create the SourcePoint client
        val sourcePointConfigValues = intent.getParcelableExtra<SourcePointConfigValues>(EXTRA_SOURCE_POINT_CONFIG_VALUES)!!
        // The config DSL copies each value from the Intent, and the unary plus adds the single
        // campaign type to the campaigns the client will load.
        val sourcePointConfig = config {
            accountId = sourcePointConfigValues.sourcePointAccountId
            propertyId = sourcePointConfigValues.sourcePointPropertyId
            propertyName = sourcePointConfigValues.sourcePointPropertyName
            campaignsEnv = sourcePointConfigValues.campaignsEnv
            messLanguage = sourcePointConfigValues.messLanguage
            +sourcePointConfigValues.campaignType
        }
        // The privacy manager id is kept separately because only showPrivacyManager needs it,
        // after the client exists.
        client = SourcePointClient(this, sourcePointConfig)
        sourcePointPrivacyManagerId = sourcePointConfigValues.sourcePointPrivacyManagerId

        // show the requested screen
        when (intent.getStringExtra(EXTRA_MODE)) {
            // A missing or unknown mode matches no branch, so nothing is loaded and the activity
            // stays open with no content.
            EXTRA_MODE_FIRST_LAYER -> showFirstLayerMessage()
            EXTRA_MODE_PRIVACY_MANAGER -> showPrivacyManager()
            EXTRA_MODE_REQUEST_CONSENT -> requestConsent(intent)
        }
    }


    private fun showFirstLayerMessage() {
        // The auth id is looked up inside the coroutine, and loadMessage runs only after it is
        // available.
        MainScope().launch {
            client.lib.loadMessage(
                authId = VrtConsents.getAuthId(applicationContext)
            )
        }
    }

    private fun showPrivacyManager() {
        // fade in the background
        fadeInBackground()

        // show the privacy manager screen
        client.lib.loadPrivacyManager(sourcePointPrivacyManagerId, PMTab.DEFAULT, CampaignType.GDPR)
    }

    private fun requestConsent(intent: Intent) {
        // Both extras are forced non-null; requestConsentIntent always supplies them, and an
        // Intent without them throws here.
        val vendorId: String = intent.getStringExtra(EXTRA_ARG_VENDOR)!!
        val purposes: List<String> = intent.getStringArrayListExtra(EXTRA_ARG_PURPOSES)!!

        MainScope().launch {
            val authId = VrtConsents.getAuthId(applicationContext)

            // load the message and wait until the client resumes us
            suspendCancellableCoroutine<Boolean> { continuation ->
                client.internalContinuation = continuation
                // The continuation is stored on the client before loading so the client can resume
                // this coroutine when the message flow ends; the Boolean it resumes with is
                // ignored.
                client.lib.loadMessage(authId)
            }

            // Records a custom GDPR consent for a one-element vendor list with the requested
            // purposes and an empty third list; the callback receives the resulting consent, which
            // may be null.
            client.lib.customConsentGDPR(listOf(vendorId), purposes, emptyList()) {
                MainScope().launch {
                    VrtConsents.sourcePointConsentChangesFlow.emit(it)
                }
                // For example, grants {vendorId: granted=true} yields true, while a null response,
                // a missing gdpr section or an absent vendor entry yields false.
                val granted = it?.gdpr?.consent?.grants?.get(vendorId)?.granted ?: false
                VrtConsents.sourcePointPopupContinuation?.resumeWith(Result.success(granted))
                // Cleared after resuming, because a continuation may be resumed only once and a
                // later popup must not find this one.
                VrtConsents.sourcePointPopupContinuation = null
                // Finishes only after the result is reported, so the caller is resumed even though
                // this activity then closes.
                finish()
            }
        }
    }

    // region UI effects

    /**
     * Start fading in a black background.
     */
    internal fun fadeInBackground() {
        val contentView = findViewById<View>(android.R.id.content)
        // A background already set means the fade has started, so returning here keeps repeated
        // calls from restarting it.
        if (contentView.background != null)
            return

        val colorTransparent = ColorDrawable(Color.TRANSPARENT)
        // Alpha 127 of 255 gives a roughly half-opaque black.
        val colorBlack = ColorDrawable(Color.argb(127, 0, 0, 0))
        val transition = TransitionDrawable(arrayOf(colorTransparent, colorBlack))
        contentView.background = transition
        // Cross-fades from transparent to the dim black over 500 ms.
        transition.startTransition(500)
    }

    /**
     * Apply Window Insets.
     */
    internal fun applyWindowInsets() {
        // apply the system bar insets as padding of the content view
        val contentView = findViewById<FrameLayout>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding with the system bar insets keeps the content clear of the status and
            // navigation bars, which FLAG_LAYOUT_NO_LIMITS lets the window extend under.
            contentView.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            // Consuming the insets stops child views from applying them a second time.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Reset the pending transition animation on finish, so finishing the Activity isn't
     * animated.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Stop the SourcePoint client.
     */
    override fun onDestroy() {
        // The client is disposed before the superclass tears the activity down.
        client.lib.dispose()
        super.onDestroy()
    }

    // endregion

    companion object {

        /**
         * Intent extra keys shared by the factory methods below and the readers in onCreate and
         * requestConsent.
         */
        private const val EXTRA_SOURCE_POINT_CONFIG_VALUES: String = "source_point_config_values"
        private const val EXTRA_MODE: String = "screen"
        private const val EXTRA_MODE_FIRST_LAYER = "first_layer_message"
        private const val EXTRA_MODE_PRIVACY_MANAGER = "privacy_manager"
        private const val EXTRA_MODE_REQUEST_CONSENT = "request_consent"
        private const val EXTRA_ARG_VENDOR = "vendor"
        private const val EXTRA_ARG_PURPOSES = "purposes"

        // region Intent factory methods

        /**
         * Create an Intent that opens the full-screen first-layer message.
         */
        fun firstLayerMessageIntent(
                context: Context,
                configValues: SourcePointConfigValues
        ): Intent = Intent(context, ConsentsPopupActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra(EXTRA_MODE, EXTRA_MODE_FIRST_LAYER)
                .putExtra(EXTRA_SOURCE_POINT_CONFIG_VALUES, configValues)

        /**
         * Create an Intent that opens the full-screen privacy manager screen.
         */
        fun privacyManagerIntent(
                context: Context,
                configValues: SourcePointConfigValues
        ): Intent = Intent(context, ConsentsPopupActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra(EXTRA_MODE, EXTRA_MODE_PRIVACY_MANAGER)
                .putExtra(EXTRA_SOURCE_POINT_CONFIG_VALUES, configValues)

        /**
         * Creates an Intent that opens the consent request for one vendor; NEW_TASK allows
         * launching from a non-activity context, and the purposes are copied into an ArrayList
         * because putStringArrayListExtra requires one.
         */
        fun requestConsentIntent(
                context: Context,
                vendor: String,
                purposes: List<String>,
                configValues: SourcePointConfigValues
        ) = Intent(context, ConsentsPopupActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra(EXTRA_MODE, EXTRA_MODE_REQUEST_CONSENT)
                .putExtra(EXTRA_ARG_VENDOR, vendor)
                .putStringArrayListExtra(EXTRA_ARG_PURPOSES, ArrayList(purposes))
                .putExtra(EXTRA_SOURCE_POINT_CONFIG_VALUES, configValues)

        // endregion
    }
}
