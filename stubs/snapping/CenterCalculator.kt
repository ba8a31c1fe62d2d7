// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package snapping

import android.view.View
import androidx.recyclerview.widget.OrientationHelper

interface CenterCalculator {
    fun getCenterStart(targetView: View, helper: OrientationHelper): Int

    fun getCenterEnd(helper: OrientationHelper): Int
}
