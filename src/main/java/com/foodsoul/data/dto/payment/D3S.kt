package com.foodsoul.data.dto.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * A 3-D Secure check of a Google Pay payment: the form posted to the bank's [url]
 * ([paReq], [md] and [termUrl]), and the addresses it comes back to.
 */
data class D3S(
    val url: String,
    val paReq: String,
    val md: String,
    val termUrl: String,
    val urlBack: UrlBack
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(paReq)
        parcel.writeString(md)
        parcel.writeString(termUrl)
        parcel.writeString(urlBack.success)
        parcel.writeString(urlBack.failure)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<D3S> {
        override fun createFromParcel(parcel: Parcel) = D3S(
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            UrlBack(parcel.readString().orEmpty(), parcel.readString().orEmpty())
        )

        override fun newArray(size: Int): Array<D3S?> = arrayOfNulls(size)
    }
}
