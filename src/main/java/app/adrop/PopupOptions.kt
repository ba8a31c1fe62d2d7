/*
 * Immutable popup display options that reach the popup activity as a Parcel, written here and
 * rebuilt by CREATOR.
 */
package app.adrop

import android.os.Parcel
import android.os.Parcelable

/** A popup campaign's display options, passed to the popup activity inside each PopupAd. */
data class PopupOptions(
    val alignment: PopupAlignment,
    val template: PopupTemplate,
    val closeButtonPosition: AdPosition,
    val useHideForToday: Boolean,
    val useHideThisAdForToday: Boolean,
    val useDimTapToClose: Boolean,
    val backgroundDimOpacity: Int
) : Parcelable {
    /** Written in the order AdOptionsCreator reads: enums by ordinal, booleans as bytes. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Ordinals tie the parcel to declaration order, so reordering constants in PopupAlignment,
        // PopupTemplate or AdPosition changes what is read back.
        parcel.writeInt(alignment.ordinal)
        parcel.writeInt(template.ordinal)
        parcel.writeInt(closeButtonPosition.ordinal)
        // Each flag takes one byte: 1 for true, 0 for false.
        parcel.writeByte(if (useHideForToday) 1 else 0)
        parcel.writeByte(if (useHideThisAdForToday) 1 else 0)
        parcel.writeByte(if (useDimTapToClose) 1 else 0)
        parcel.writeInt(backgroundDimOpacity)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = AdOptionsCreator()
    }
}
