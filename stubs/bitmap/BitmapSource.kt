// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package bitmap

import android.graphics.Bitmap

interface BitmapSource {
    fun getBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun getDirtyBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun putBitmap(bitmap: Bitmap)
    fun trimMemory(level: Int)
    fun clearMemory()
}
