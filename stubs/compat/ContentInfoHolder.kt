// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package compat

import android.content.ClipDescription
import android.net.Uri

class ContentInfoHolder(val contentUri: Uri, val description: ClipDescription, val linkUri: Uri?, val kind: Int)
