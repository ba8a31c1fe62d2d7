// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package view

import android.net.Uri
import android.os.Bundle

interface ContentInfoBuilder {
    fun build(): ContentInfoCompat

    fun setLinkUri(uri: Uri?)

    fun setFlags(flags: Int)

    fun setExtras(bundle: Bundle?)
}
