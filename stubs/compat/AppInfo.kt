// Stand-in for a library internal (a compat helper) that only a library helper of AppUtils calls.
package compat

import android.content.Context
import android.os.Build

object AppInfo {
    @JvmStatic
    fun attributionTag(context: Context): String? = if (Build.VERSION.SDK_INT >= 30) context.attributionTag else null
}
