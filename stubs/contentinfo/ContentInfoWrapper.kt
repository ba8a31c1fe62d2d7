// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package contentinfo

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoWrapper {
    fun getWrapped(): ContentInfo
    fun getSource(): Int
    fun getClip(): ClipData?
    fun getFlags(): Int
}
