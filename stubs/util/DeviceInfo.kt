// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package util

import android.os.Build

object DeviceInfo {
    @JvmField
    val SDK_INT: Int = Build.VERSION.SDK_INT
}
