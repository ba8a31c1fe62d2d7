/*
 * Rebuilds a PopupAd by reading its fields in one fixed order, which must match the order they
 * were written. Null strings become "", except cpId, which stays nullable.
 */
package app.adrop

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

class ParcelCreator : Parcelable.Creator<PopupAd> {

    override fun createFromParcel(parcel: Parcel): PopupAd {
        val adId = parcel.readString() ?: ""
        val creative = parcel.readString() ?: ""
        // The stored int is an AdType ordinal, and an out-of-range value throws.
        val format = AdType.values()[parcel.readInt()]
        val callToAction = parcel.readString() ?: ""
        val destinationURL = parcel.readString() ?: ""
        val width = parcel.readDouble()
        val height = parcel.readDouble()
        val options: PopupOptions? =
            if (Build.VERSION.SDK_INT >= 29) {
                parcel.readTypedObject(PopupOptions.CREATOR)
            } else {
                parcel.readParcelable(
                    PopupOptions::class.java.classLoader
                )
            }
        val cpId = parcel.readString()
        val browserTarget: Int = parcel.readInt()
        return PopupAd(
            adId, creative, format, callToAction, destinationURL,
            width, height, options, cpId, browserTarget
        )
    }


    override fun newArray(size: Int): Array<PopupAd?> {
        return arrayOfNulls<PopupAd>(size)
    }

}
