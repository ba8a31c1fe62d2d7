/*
 * Rebuilds PopupOptions from a Parcel by reading three enum ordinals, then three byte-encoded
 * booleans, then an int, an order that must match how they were written.
 */
package app.adrop

import android.os.Parcel
import android.os.Parcelable

class AdOptionsCreator : Parcelable.Creator<PopupOptions> {
    override fun createFromParcel(source: Parcel): PopupOptions {
        // An out-of-range ordinal falls back to a fixed default such as POPUP_BOTTOM instead of
        // throwing.
        val location = PopupAlignment.values().getOrElse(source.readInt()) { PopupAlignment.POPUP_BOTTOM }
        val side = PopupTemplate.values().getOrElse(source.readInt()) { PopupTemplate.PERFORMANCE }
        val border = AdPosition.values().getOrElse(source.readInt()) { AdPosition.INSIDE_BOTTOM }
        val showMidAd = source.readByte().toInt() != 0
        val skippable = source.readByte().toInt() != 0
        val hasGps = source.readByte().toInt() != 0
        val dimDuration = source.readInt()
        return PopupOptions(location, side, border, showMidAd, skippable, hasGps, dimDuration)
    }

    override fun newArray(size: Int): Array<PopupOptions?> {
        return arrayOfNulls(size)
    }
}
