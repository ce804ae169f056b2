/*
 * Helpers that write and read Parcel data in matched pairs, so each reader must consume exactly
 * what its writer emitted, in the same order. Nullable lists and string maps start with a null
 * flag and then a size; a flag of 1 means null and nothing else follows. Sub-profile maps travel
 * inside a Bundle instead.
 */
package be.zaltator.login.userservices.ext

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import be.zaltator.login.userservices.model.SubProfileInfo
import be.zaltator.login.userservices.model.UserInfo

/**
 * Builds a Parcelable.Creator from a lambda, so a class's CREATOR can be one line; newArray
 * returns null-filled arrays of the requested size.
 */
inline fun <reified T> parcelableCreator(crossinline create: (Parcel) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel) = create(source)

    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}

/**
 * Any nonzero int reads as true, matching the 1 or 0 written below.
 */
fun Parcel.readBooleanCompat() = readInt() != 0
fun Parcel.writeBooleanCompat(value: Boolean) = writeInt(if (value) 1 else 0)

/**
 * Reads the size written by writeIntList, then readIntArray consumes the array's own length prefix
 * plus its elements.
 */
fun Parcel.readIntList() = IntArray(readInt()).let { readIntArray(it); it }.toList()
fun Parcel.writeIntList(value: List<Int>) {
    writeInt(value.size)
    writeIntArray(value.toIntArray())
}

inline fun <reified T: Parcelable> Parcel.readParcelableCompat() = readParcelable<T>(T::class.java.classLoader)
inline fun <reified T: Enum<T>> Parcel.readEnum() = readString()?.let { enumValueOf<T>(it) }
fun <T: Enum<T>> Parcel.writeEnum(value: T?) = writeString(value?.name)
inline fun <reified T : Parcelable> Parcel.readListCompat(): List<T>? {
    if (readInt() != 0) return null
    return (0 until readInt()).map { readParcelable<T>(T::class.java.classLoader)!! }
}
fun <T : Parcelable> Parcel.writeListCompat(value: List<T?>?, flags: Int) {
    writeBooleanCompat(value == null)
    value?.let {
        writeInt(it.size)
        it.forEach { writeParcelable(it, flags) }
    }
}

fun Parcel.readStringListCompat(): MutableList<String?> {
    val l = mutableListOf<String?>()
    readStringList(l)
    return l
}

fun Parcel.readStringMap(): Map<String, String?>? {
    if (readInt() != 0) return null
    return (0 until readInt()).associate { readString()!! to readString() }
}

fun Parcel.writeStringsMap(value: Map<String, String>?) {
    writeBooleanCompat(value == null)
    value?.let {
        writeInt(it.size)
        it.entries.forEach {
            writeString(it.key)
            writeString(it.value)
        }
    }
}

fun Parcel.writeMapAsBundle(map: Map<String, SubProfileInfo?>?) {
    val bundle = Bundle()
    map?.entries?.forEach { e ->
        bundle.putParcelable(e.key, e.value)
    }
    writeBundle(bundle)
}

/**
 * Null sub-profile entries are dropped, so the result can have fewer keys than were written.
 */
fun Parcel.readMapFromBundle(): Map<String, SubProfileInfo> {
    val bundle = readBundle(UserInfo::class.java.classLoader)
    return buildMap {
        bundle?.keySet()?.forEach { key ->
            bundle.getParcelable<SubProfileInfo>(key)?.let { bVal ->
                this[key] = bVal
            }
        }
    }
}
