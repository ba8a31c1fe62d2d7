// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package input

import android.content.ClipDescription
import android.net.Uri

class PlatformContentInfo(val contentUri: Uri, val description: ClipDescription, val linkUri: Uri?)
