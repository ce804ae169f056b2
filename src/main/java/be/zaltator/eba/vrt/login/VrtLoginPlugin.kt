package be.zaltator.eba.vrt.login

import android.content.Context
import be.zaltator.eba.EbaPlugin
import be.zaltator.eba.PluginChain
import be.zaltator.eba.schemas.ProfileType
import be.zaltator.eba.schemas.User
import be.zaltator.login.core.VrtLogin
import be.zaltator.login.core.model.Result
import com.google.android.gms.appset.AppSet
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Plugin to add VRT Login data to the EBA context
 *
 * @param localMarketingId function to retrieve the marketing ID, null if it needs to come from login
 * @param profileType [ProfileType] to be sent, using main as default
 */
data class VrtLoginPlugin(
    private val applicationContext: Context,
    private val profileType: () -> ProfileType? = { null },
    private val localMarketingId: (() -> String?)? = null
) : EbaPlugin() {
    // Written from the collector on the main scope; stays null until the first login state
    // arrives.
    private var lastMarketingId: String? = null
    // Set asynchronously by the AppSet task; stays null if the lookup never succeeds.
    private var lastAppSetId: String? = null

    init {
        // We subscribe immediately when the plugin is created, regardless of collection on the user information
        MainScope().launch {
            VrtLogin.stateChanges
                // Emit the current login state first, then follow the state changes
                .onStart {
                    // Non-LoginComplete results emit null, so a logged-out start clears the
                    // marketing ID.
                    with(VrtLogin.getUserAndTokens(false)) {
                        emit(this as? Result.LoginComplete)
                    }
                }
                .map { (it?.userInfo?.marketingId) }
                .distinctUntilChanged()
                .collect {
                    lastMarketingId = it
                }
        }
        initAppSetId()
    }

    private fun initAppSetId() {
        val client = AppSet.getClient(applicationContext)
        val appSetIdInfo = client.appSetIdInfo
        // No failure listener, so a failed lookup leaves the previous value in place.
        appSetIdInfo.addOnSuccessListener { info -> lastAppSetId = info.id }
    }

    // Marketing ID prefers localMarketingId when given and non-null, else the last login value;
    // profileType falls back to ProfileType.main. Reads cached fields only, so early calls may
    // send null IDs.
    override fun provide(chain: PluginChain): PluginChain = chain.extend(
        extended = listOf(
            User(
                marketingId = localMarketingId?.invoke() ?: lastMarketingId,
                profileType = profileType() ?: ProfileType.main,
                null,
                crossAppId = lastAppSetId
            )
        )
    )
}
