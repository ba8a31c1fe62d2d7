/*
 * Carries a popup ad's creative, size and display settings and writes them into a Parcel in a
 * fixed field order.
 */
package app.adrop

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

data class PopupAd(
    val adId: String,
    val creative: String,
    val format: AdType,
    val callToAction: String,
    val destinationURL: String,
    val width: Double,
    val height: Double,
    val options: PopupOptions?,
    val cpId: String?,
    val browserTarget: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adId)
        parcel.writeString(creative)
        // The format is stored by its ordinal, so reordering the AdType constants changes how
        // existing parcels read back.
        parcel.writeInt(format.ordinal)
        parcel.writeString(callToAction)
        parcel.writeString(destinationURL)
        parcel.writeDouble(width)
        parcel.writeDouble(height)
        // The options encoding differs by API level, so the reader must use the matching read call
        // for the same level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            parcel.writeTypedObject(options, flags)
        else
            parcel.writeParcelable(options, flags)
        parcel.writeString(cpId)
        parcel.writeInt(browserTarget)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }
}
