// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package snap

import android.view.View
import androidx.recyclerview.widget.OrientationHelper

interface SnapEdges {
    fun decoratedEnd(targetView: View, helper: OrientationHelper): Int
    fun startOffset(helper: OrientationHelper): Int
}
