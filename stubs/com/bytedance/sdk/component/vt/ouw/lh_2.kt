// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.bytedance.sdk.component.vt.ouw

import java.io.IOException

interface lh_2 {
    fun ouw(exception: IOException)

    fun ouw(response: jg_2?)
}
