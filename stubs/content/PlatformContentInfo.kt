// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package content

import android.view.ContentInfo

class PlatformContentInfo(@JvmField val info: ContentInfo)
