// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package fonts

import android.graphics.Typeface

interface FontCallback {
    fun applyFont(typeface: Typeface?)
}
