/*
 * Carries playback metadata as a value that can be both serialized with kotlinx.serialization and
 * passed as an Android Parcelable, with hand-written parcel code. writeToParcel writes six
 * strings, then for each nullable map or object an int flag (0 for null, 1 for present) followed
 * by its content, and each map as its size followed by its entries. Creator.createFromParcel reads
 * the same sequence in the same order, so any change to one side must be mirrored on the other.
 */
package be.zaltator.player.core

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
data class MetaData(
    val title: String? = null,
    val analyticsTitle: String? = null,
    val analyticsReference: String? = null,
    val episodeId: String? = null,
    val subtitle: String? = null,
    val image: String? = null,
    val extras: Map<String,String>? = mapOf(),
    val cimMetaData: CimMetaData? = null,
    @Serializable(with = EbaContentSerializer::class)
    val ebaContexts: Map<String, Map<String, Any?>>? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format, and it is matched step by step in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(analyticsTitle)
        parcel.writeString(analyticsReference)
        parcel.writeString(episodeId)
        parcel.writeString(subtitle)
        parcel.writeString(image)
        // Write a null flag for the extras map
        if (extras == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)

            // Write each entry in the extras map
            parcel.writeInt(extras.size)
            // Entries are written in the map's iteration order; for example, extras {"a" to "1"}
            // writes 1, 1, "a", "1".
            for ((key, value) in extras) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }

        // Write the CimMetaData
        if (cimMetaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // CimMetaData writes its own fields inline right after the flag, with no length
            // prefix, so the reader must consume exactly what is written here.
            cimMetaData.writeToParcel(parcel, flags)
        }

        // Write `ebaContexts` as Map<String, Map<String, Any?>>
        if (ebaContexts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // Indicate that `ebaContexts` is not null
            parcel.writeInt(ebaContexts.size) // Size of the outer map

            for ((key, value) in ebaContexts) {
                parcel.writeString(key) // Write the key (String)

                // Nested map size and entries
                parcel.writeInt(value.size) // Size of the inner map
                for ((innerKey, innerValue) in value) {
                    parcel.writeString(innerKey) // Inner key (String)
                    // writeValue tags each value with its type so readValue can rebuild it, and it
                    // fails at write time for types Parcel cannot handle.
                    parcel.writeValue(innerValue) // Inner value
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaData> = Creator()
    }

    class Creator : Parcelable.Creator<MetaData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MetaData {
            val title = parcel.readString()
            val analyticsTitle = parcel.readString()
            val analyticsReference = parcel.readString()
            val episodeId = parcel.readString()
            val subtitle = parcel.readString()
            val image = parcel.readString()
            val extrasFlag = parcel.readInt()

            val extras: Map<String, String>? = if (extrasFlag == 0) {
                null
            } else {
                // Read as Map<String, String>
                val size = parcel.readInt()
                // readString returns String?, so the map is built with nullable types and then
                // cast unchecked to the declared non-null type.
                val extrasMap = LinkedHashMap<String?, String?>(size)
                repeat(size) {
                    val key = parcel.readString()
                    val value = parcel.readString()
                    extrasMap[key]=value
                }
                extrasMap as Map<String, String>
            }

            val cimMetaData = if (parcel.readInt() == 0) null else {
                // This uses the parcelize-generated creator for CimMetaData, which reads what
                // cimMetaData.writeToParcel wrote.
                parcelableCreator<CimMetaData>().createFromParcel(parcel)
            }
            var ebaContexts: Map<String, Map<String, Any?>>? = null
            // Check if `ebaContexts` is not null
            if (parcel.readInt() != 0) {
                val outerSize = parcel.readInt() // Size of the outer map
                val outerMap = LinkedHashMap<String?, Map<String?, Any?>>(outerSize)

                repeat(outerSize) {
                    val key = parcel.readString()

                    // Nested map size
                    val innerSize = parcel.readInt()
                    val innerMap = LinkedHashMap<String?, Any?>(innerSize)

                    repeat(innerSize) {
                        val innerKey = parcel.readString()
                        // readValue needs a class loader to rebuild Parcelable or Serializable
                        // values, so the loader of MetaData is passed.
                        val innerValue = parcel.readValue(MetaData::class.java.classLoader)
                        innerMap[innerKey] = innerValue
                    }

                    outerMap[key] = innerMap
                }

                // The outer map's declared String? keys are cast unchecked to the non-null type in
                // the constructor.
                ebaContexts = outerMap as Map<String, Map<String, Any?>>
            }

            return MetaData(title, analyticsTitle, analyticsReference, episodeId, subtitle, image, extras, cimMetaData, ebaContexts)
        }

        override fun newArray(size: Int): Array<out MetaData?> {
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires.
            return arrayOfNulls(size)
        }
    }
}
