// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
// (Kept out of a package named "fonts": Robolectric reads the fonts/ folder from its own jar on the class path.)
package typeface

import android.graphics.Typeface

interface FontCallback {
    fun applyFont(typeface: Typeface?)
}
