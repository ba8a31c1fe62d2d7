// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package units

import android.content.Context

object DisplayUnits {
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Float = dp * context.resources.displayMetrics.density
}
