/*
 * LRU bitmap cache whose capacity and entry sizes are both counted in kilobytes.
 */
package app.adrop

import android.graphics.Bitmap
import android.util.LruCache

internal class BitmapCache(maxSizeKb: Int) : LruCache<String, Bitmap>(maxSizeKb) {
    override fun sizeOf(key: String, bitmap: Bitmap) = bitmap.byteCount / 1024
}
