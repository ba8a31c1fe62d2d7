// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package bitmapsink

import android.graphics.Bitmap
import bitmapinfo.BitmapOrigin

interface BitmapConsumer {
    fun onBitmap(bitmap: Bitmap, origin: BitmapOrigin)
    fun flush()
}
