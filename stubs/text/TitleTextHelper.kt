// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package text

import android.graphics.Typeface

class TitleTextHelper {
    fun updateTypeface(typeface: Typeface?): Boolean = false

    fun recalculate(force: Boolean) {}
}
