// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package emoji

import android.content.Context
import android.net.Uri
import androidx.core.provider.FontsContractCompat

class FontMetadataLoader(@JvmField val context: Context) {
    @JvmField val lock = Any()
    @JvmField var callback: LoaderCallback? = null

    fun fetchFontInfo(): FontsContractCompat.FontInfo = FontsContractCompat.FontInfo(Uri.EMPTY, 0, 400, false, 1)

    fun cleanUp() {}

    interface LoaderCallback {
        fun r(metadataRepo: Any)

        fun q(error: Throwable)
    }
}
