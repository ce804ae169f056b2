package be.zaltator.player.core

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

/**
 * A config object for Chromecast in the player.
 */
@Serializable
data class ChromecastConfig(
    /**
     * An ID to resolve into a video URL.
     */
    val productSpecificId: String? = null,
    /**
     * A name or ID of a product to display in the player.
     */
    val product: String? = null,
    /**
     * The timestamp to start playback at.
     */
    val startTime: Long? = null,
    /**
     * The type of stream to play.
     */
    val streamType: StreamType = StreamType.BUFFERED,
    /**
     * Information about the sender (the current device).
     */
    val senderInfo: ChromecastSenderInfo? = null,
    /**
     * The skin to use on the Chromecast receiver.
     */
    val skin: ChromecastSkin? = ChromecastSkin.VRTNWS,
    /**
     * The GDPR level applied by the content viewer.
     */
    val gdpr: String? = null,
) : Parcelable {
    /**
     * value is not parcelled; only the constant name crosses the parcel.
     */
    enum class StreamType(val value: Int) {
        NONE(0),
        BUFFERED(1),
        LIVE(2),
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productSpecificId)
        parcel.writeString(product)
        // Nullable fields are prefixed with a 0/1 presence flag, since a primitive long cannot
        // carry null; createFromParcel reads the flag first.
        if (startTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(startTime)
        }
        parcel.writeString(streamType.name)
        // senderInfo and skin are written inline rather than with writeParcelable, so no class
        // name is stored and the reader must use their CREATOR directly.
        if (senderInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            senderInfo.writeToParcel(parcel, flags)
        }
        if (skin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            skin.writeToParcel(parcel, flags)
        }
        parcel.writeString(gdpr)
    }

    class Creator : Parcelable.Creator<ChromecastConfig> {
        override fun createFromParcel(parcel: Parcel): ChromecastConfig {
            // Fields must be read in exactly the order writeToParcel writes them, because a parcel
            // has no field names.
            return ChromecastConfig(
                productSpecificId = parcel.readString(),
                product = parcel.readString(),
                startTime = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                streamType = StreamType.valueOf(parcel.readString()!!),
                senderInfo = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<ChromecastSenderInfo>().createFromParcel(parcel)
                },
                skin = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<ChromecastSkin>().createFromParcel(parcel)
                },
                gdpr = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ChromecastConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChromecastConfig> = Creator()
    }
}
