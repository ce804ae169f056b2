/*
 * Carries the settings for casting audio to a receiver and lets them cross process boundaries as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must always change together. Advertisement maps travel as counts followed by
 * key/value strings. The optional configuration is preceded by a 0/1 presence flag. equals and
 * hashCode cover every property.
 */
package be.zaltator.player.audio

import android.os.Parcel
import android.os.Parcelable

import be.zaltator.mobile.lib.data.MediaInfo
import be.zaltator.player.audio.model.AudioConfiguration
import be.zaltator.player.core.ChromecastMediaType
import be.zaltator.player.core.ChromecastSenderInfo

/**
 * aggregatorUrl, clientCode, deviceName and mediaType are asserted non-null with !! when read
 * back, so a parcel holding null in any of them throws.
 */
internal data class AudioCastMessage(
    val aggregatorUrl: String,
    val clientCode: String,
    val ads: String? = null,
    val videoToken: String? = null,
    val idToken: String? = null,
    val advertisements: List<Map<String, String>> = listOf(),
    val catalogMemberId: String? = null,
    val autoplay: Boolean,
    val deviceName: String,
    val productSpecificId: String? = null,
    val mediaType: ChromecastMediaType,
    val senderInfo: ChromecastSenderInfo? = null,
    val configuration: AudioConfiguration? = null,
    val mediaInfo: MediaInfo? = null,
) : Parcelable {

    /**
     * Any read that shifts out of the write order misaligns every field after it.
     */
    constructor(parcel: Parcel) : this(
        aggregatorUrl = parcel.readString()!!,
        clientCode = parcel.readString()!!,
        ads = parcel.readString(),
        videoToken = parcel.readString(),
        idToken = parcel.readString(),
        advertisements = mutableListOf<Map<String, String>>().also { list ->
            val size = parcel.readInt()
            // The list count comes first, then each map's size and entries; for example, [{a=1}]
            // is read as 1, 1, "a", "1".
            repeat(size) {
                val map = mutableMapOf<String?, String?>()
                val mapSize = parcel.readInt()
                repeat(mapSize) {
                    val key = parcel.readString()
                    val value = parcel.readString()
                    map[key] = value
                }
                // readString may return null, so the map is typed nullable while reading and is
                // cast unchecked to the declared type.
                @Suppress("UNCHECKED_CAST")
                list.add(map as Map<String, String>)
            }
        },
        catalogMemberId = parcel.readString(),
        autoplay = parcel.readInt() != 0,
        deviceName = parcel.readString()!!,
        productSpecificId = parcel.readString(),
        mediaType = parcel.readParcelable(AudioCastMessage::class.java.classLoader)!!,
        senderInfo = parcel.readParcelable(AudioCastMessage::class.java.classLoader),
        configuration =
            parcel.readInt().let {
                // A nonzero flag means the configuration's fields follow inline, so they are read
                // through its CREATOR instead of readParcelable.
                if (it != 0) AudioConfiguration.CREATOR.createFromParcel(parcel) else null
            },
        mediaInfo = parcel.readParcelable(AudioCastMessage::class.java.classLoader),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aggregatorUrl)
        parcel.writeString(clientCode)
        parcel.writeString(ads)
        parcel.writeString(videoToken)
        parcel.writeString(idToken)
        // Writes the outer count, then each map's size and pairs, mirroring the read loop.
        parcel.writeInt(advertisements.size)
        advertisements.forEach { map ->
            parcel.writeInt(map.size)
            map.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        parcel.writeString(catalogMemberId)
        // Stored as 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (autoplay) 1 else 0)
        parcel.writeString(deviceName)
        parcel.writeString(productSpecificId)
        // writeParcelable records the class name before the data, which is why the reader passes a
        // class loader; a null value is written as a marker and read back as null.
        parcel.writeParcelable(mediaType, flags)
        parcel.writeParcelable(senderInfo, flags)
        // 0 means absent; 1 means the configuration's own fields follow without a class name,
        // unlike the fields written through writeParcelable.
        if (configuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            configuration.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(mediaInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every property, including the advertisement maps by content; the nested types rely
     * on their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioCastMessage

        if (aggregatorUrl != other.aggregatorUrl) return false
        if (clientCode != other.clientCode) return false
        if (ads != other.ads) return false
        if (videoToken != other.videoToken) return false
        if (idToken != other.idToken) return false
        if (advertisements != other.advertisements) return false
        if (catalogMemberId != other.catalogMemberId) return false
        if (autoplay != other.autoplay) return false
        if (deviceName != other.deviceName) return false
        if (productSpecificId != other.productSpecificId) return false
        if (mediaType != other.mediaType) return false
        if (senderInfo != other.senderInfo) return false
        if (configuration != other.configuration) return false
        if (mediaInfo != other.mediaInfo) return false

        return true
    }

    /**
     * Folds the same properties with a multiplier of 31, where null adds 0 and autoplay adds 1 or
     * 0, so equal messages hash equally.
     */
    override fun hashCode(): Int {
        var result = aggregatorUrl.hashCode()
        result = 31 * result + clientCode.hashCode()
        result = 31 * result + (ads?.hashCode() ?: 0)
        result = 31 * result + (videoToken?.hashCode() ?: 0)
        result = 31 * result + (idToken?.hashCode() ?: 0)
        result = 31 * result + advertisements.hashCode()
        result = 31 * result + (catalogMemberId?.hashCode() ?: 0)
        result = 31 * result + (if (autoplay) 1 else 0)
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + (productSpecificId?.hashCode() ?: 0)
        result = 31 * result + mediaType.hashCode()
        result = 31 * result + (senderInfo?.hashCode() ?: 0)
        result = 31 * result + (configuration?.hashCode() ?: 0)
        result = 31 * result + (mediaInfo?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioCastMessage> {
            override fun createFromParcel(source: Parcel): AudioCastMessage {
                return AudioCastMessage(source)
            }

            // Allocates an all-null array; the caller fills in the entries.
            override fun newArray(size: Int): Array<AudioCastMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
