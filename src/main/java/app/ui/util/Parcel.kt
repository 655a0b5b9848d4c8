/*
 * Parcel helpers, where each reader must run at the same point in the sequence as its writer.
 */
package app.ui.util

import android.os.Parcel
import android.util.SparseIntArray
import java.util.Date

fun Parcel.readDate(): Date? {
    val stamp = readLong()
    // A null date is written as -1, so any non-positive stamp, including 0, reads back as null.
    if (stamp <= 0L) return null
    return Date(stamp)
}

fun Parcel.readSparseIntArray(): SparseIntArray {
    val values = SparseIntArray()
    for (i in 0 until readInt())
        values.put(readInt(), readInt())
    return values
}

fun Parcel.writeDate(date: Date?) {
    writeLong(date?.time ?: -1L)
}

fun Parcel.writeEnum(value: Enum<*>?) =
    writeString(value?.name)

/**
 * Layout is the count, then key and value pairs, matching readSparseIntArray.
 */
fun Parcel.writeSparseIntArray(values: SparseIntArray) {
    writeInt(values.size())
    for (i in 0 until values.size()) {
        val key = values.keyAt(i)
        val value = values.get(key)
        writeInt(key)
        writeInt(value)
    }
}
