package fenrenia

import android.content.res.Resources
import android.util.TypedValue

/**
 * Converts this many dp to pixels with the system display density.
 */
fun Float.dpToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
