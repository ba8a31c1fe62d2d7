// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package snap

import android.view.View
import androidx.recyclerview.widget.OrientationHelper

interface SnapAlignment {
    fun getContainerStart(helper: OrientationHelper): Int
    fun getViewStart(targetView: View, helper: OrientationHelper): Int
}
