/*
 * Names the environments the login services can target, each made of a type tag plus
 * login-services and profile-page base URLs, and carries them through Parcels. Three fixed
 * singletons cover prod, staging and dev, while Local takes caller-given URLs. writeToParcel and
 * fromParcel must keep the same field order.
 */
package be.zaltator.login.userservices.model

import android.os.Parcel
import android.os.Parcelable
import be.zaltator.login.userservices.ext.KParcelable
import be.zaltator.login.userservices.ext.parcelableCreator

sealed class Env private constructor(
        internal val type: String,
        val loginServices: String,
        val profilePage: String) : KParcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(loginServices)
        dest.writeString(profilePage)
    }

    fun getType(): String = type

    object Production : Env("prod", "https://login.example/", "https://profile.example")
    object Staging : Env("stag", "https://login-stag.example/", "https://profile-stag.example")
    object Development : Env("dev", "https://login-dev.example/", "https://profile-dev.example")
    /**
     * Environment pointing at locally served login services and profile page.
     */
    data class Local(private val localLoginServices: String, private val localProfilePage: String)
        : Env(type = "local", loginServices = localLoginServices, profilePage = localProfilePage)


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Env> = parcelableCreator(::fromParcel)

        // Known types map to their singletons; anything else is restored as a Local environment
        private fun fromParcel(source: Parcel): Env = source.run {
            val tType = readString()
            // The !! throws if a null URL is read.
            val tLoginServices = readString()!!
            val tProfilePage = readString()!!
            // A null or unrecognised tag falls through to else, so "local" becomes a new Local
            // holding the URLs that were read.
            when (tType) {
                Production.type -> Production
                Staging.type -> Staging
                Development.type -> Development
                else -> Local(tLoginServices, tProfilePage)
            }
        }
    }
}
