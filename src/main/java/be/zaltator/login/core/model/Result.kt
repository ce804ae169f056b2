/*
 * Models the outcome of a login attempt as a closed set of cases and lets it be passed between
 * components as a Parcelable. The companion factories on LoginComplete, GigyaLoginSuccess and
 * GigyaFailure turn raw VRT or Gigya responses into a case, sending missing data and errors to
 * GeneralFailure. writeToParcel emits the type tag and then the case's fields, and fromParcel must
 * read them back in that same order, so any field added to a case has to be added to both sides.
 */
package be.zaltator.login.core.model

import android.os.Parcel
import android.os.Parcelable
import be.zaltator.login.userservices.ext.KParcelable
import be.zaltator.login.userservices.model.UserInfo
import be.zaltator.login.userservices.model.VrtLoginResult
import be.zaltator.login.userservices.model.VrtTokens
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.network.GigyaError
import com.google.gson.Gson

/**
 * Result of a VRT login operation, parcelled by its type tag.
 */
sealed class Result(private val type: String) : KParcelable {

    data class LoginComplete(val tokens: VrtTokens, val userInfo: UserInfo?) : Result("login_complete") {
        companion object {
            /**
             * Maps a raw response to a case: success with an access token gives LoginComplete,
             * success without one gives a MissingTokensException failure, and an error string is
             * matched to a specific exception type.
             */
            operator fun invoke(vrtLoginResult: VrtLoginResult): Result {
                // Comparing with true treats a null success flag as failure.
                return if (true == vrtLoginResult.success) {
                    val tokens = vrtLoginResult.tokens
                    if (null == tokens || null == tokens.accessToken) {
                        GeneralFailure(MissingTokensException())
                    } else {
                        LoginComplete(tokens, vrtLoginResult.userInfo)
                    }
                } else if (vrtLoginResult.error?.contains("\"invalid_token\"") == true) {
                    GeneralFailure(InvalidTokensException())
                } else {
                    // Any other error, including a null one, falls through to
                    // AuthenticationException carrying errorDescription.
                    when (vrtLoginResult.error) {
                        "login_required" -> GeneralFailure(LoginRequiredException())
                        "interaction_required" -> GeneralFailure(InteractionRequiredException())
                        "invalid_token" -> GeneralFailure(InvalidTokensException())
                        else -> GeneralFailure(AuthenticationException(vrtLoginResult.errorDescription))
                    }
                }
            }
        }
    }

    data class GigyaLoginSuccess(val gigyaTokens: GigyaTokens) : Result("login_success") {
        companion object {

            /**
             * Requires uid, uidSignature and signatureTimestamp, and the first one found missing
             * decides the failure message; a null account fails at the uid check.
             */
            operator fun invoke(gigyaAccount: GigyaAccount?): Result {
                val accessToken = gigyaAccount?.uid
                if (null == accessToken) {
                    return GeneralFailure(AuthenticationException("Gigya login success is missing required UID token"))
                }
                val uidSignature = gigyaAccount.uidSignature ?: return GeneralFailure(
                    AuthenticationException("Gigya login success is missing required UID signature")
                )
                val signatureTimestamp = gigyaAccount.signatureTimestamp ?: return GeneralFailure(
                    AuthenticationException("Gigya login success is missing required UID signature timestamp")
                )
                // The timestamp is widened to Long for GigyaTokens.
                val gigyaTokens = GigyaTokens(accessToken, uidSignature, signatureTimestamp.toLong())
                return GigyaLoginSuccess(gigyaTokens)
            }

        }
    }

    class GeneralSuccess : Result("general_success")

    data class GigyaFailure(val gigyaError: String, val gigyaErrorCode: Int, val gigyaValidationCodes: List<Int>) : Result("gigya_failure") {
        companion object {
            operator fun invoke(error: GigyaError): GigyaFailure {
                // error.data is both parsed as GigyaErrorDetails and kept verbatim as gigyaError,
                // so the raw text survives parcelling.
                val details = Gson().fromJson(error.data, GigyaErrorDetails::class.java)
                // Absent validationErrors yields an empty list rather than null.
                val validationErrorCodes = details.validationErrors?.map { it.errorCode } ?: listOf()
                return GigyaFailure(error.data, error.errorCode, validationErrorCodes)
            }
        }
    }

    data class GigyaAccountsConflict(val email: String, val originalProvider: String, val accountLinkRegistrationToken: String) : Result("gigya_accounts_conflict") {
        /**
         * Any provider other than "site" counts as social: for example, "site" gives false and
         * "google" gives true.
         */
        val isSocialAccountConflict: Boolean
            get() = originalProvider != "site"
    }

    data class GeneralFailure(val exception: Exception) : Result("general_failure") {
        /**
         * True only for the three exception types tied to lost or rejected tokens;
         * AuthenticationException, InteractionRequiredException and any other exception give
         * false.
         */
        val causedLogout: Boolean
            get() = exception is MissingTokensException || exception is InvalidTokensException || exception is LoginRequiredException
    }

    class UserCanceled : Result("user_canceled")

    // The type tag is written first so fromParcel knows which fields follow.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        when (this) {
            is LoginComplete -> {
                dest.writeParcelable(tokens, flags)
                dest.writeParcelable(userInfo, flags)
            }
            is GigyaLoginSuccess -> {
                dest.writeParcelable(gigyaTokens, flags)
            }
            is GeneralSuccess, is UserCanceled -> Unit
            is GigyaFailure -> {
                dest.writeString(gigyaError)
                dest.writeInt(gigyaErrorCode)
                // The count is written separately so that fromParcel can size its IntArray before
                // readIntArray fills it.
                dest.writeInt(gigyaValidationCodes.count())
                dest.writeIntArray(gigyaValidationCodes.toIntArray())
            }
            is GigyaAccountsConflict -> {
                dest.writeString(email)
                dest.writeString(originalProvider)
                dest.writeString(accountLinkRegistrationToken)
            }
            is GeneralFailure -> {
                // The exception travels by Java serialization and comes back as a new object, not
                // the same instance.
                dest.writeSerializable(exception)
            }
        }
    }

    companion object {

        /**
         * Reads fields in exactly the order writeToParcel wrote them for each tag; the non-null
         * assertions mean a missing required field throws rather than yielding a partial result.
         */
        private fun fromParcel(parcel: Parcel): Result {
            return when (val type = parcel.readString()!!) {
                "login_complete" -> {
                    val tokens = parcel.readParcelable<VrtTokens>(VrtTokens::class.java.classLoader)!!
                    // userInfo is the only field read without an assertion, matching its nullable
                    // type in LoginComplete.
                    val userInfo = parcel.readParcelable<UserInfo>(UserInfo::class.java.classLoader)
                    LoginComplete(tokens, userInfo)
                }
                "login_success" -> {
                    val gigyaTokens = parcel.readParcelable<GigyaTokens>(GigyaTokens::class.java.classLoader)!!
                    GigyaLoginSuccess(gigyaTokens)
                }
                "general_success" -> {
                    GeneralSuccess()
                }
                "user_canceled" -> {
                    UserCanceled()
                }
                "gigya_failure" -> {
                    val errorString = parcel.readString()!!
                    val errorCode = parcel.readInt()
                    val errorCodeCount = parcel.readInt()
                    val validationCode = IntArray(errorCodeCount)
                    parcel.readIntArray(validationCode)
                    GigyaFailure(errorString, errorCode, validationCode.toList())
                }
                "gigya_accounts_conflict" -> {
                    val email = parcel.readString()!!
                    val originalProvider = parcel.readString()!!
                    val accountLinkRegistrationToken = parcel.readString()!!
                    GigyaAccountsConflict(email, originalProvider, accountLinkRegistrationToken)
                }
                "general_failure" -> {
                    // The cast relies on writeToParcel only ever writing an Exception under this
                    // tag.
                    val exception = parcel.readSerializable() as Exception
                    GeneralFailure(exception)
                }
                else -> {
                    // An unrecognised tag throws IllegalStateException instead of guessing a case.
                    error("Cannot unparcel unknown Success type $type")
                }
            }
        }

        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when
         * recreating a Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Result> = object : Parcelable.Creator<Result> {
            override fun createFromParcel(source: Parcel): Result = fromParcel(source)
            override fun newArray(size: Int): Array<Result?> = arrayOfNulls(size)
        }

    }

}
