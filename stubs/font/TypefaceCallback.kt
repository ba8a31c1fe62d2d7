// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package font

import android.graphics.Typeface

interface TypefaceCallback {
    fun applyTypeface(typeface: Typeface?)
}
