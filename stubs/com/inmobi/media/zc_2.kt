// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media

import android.os.Bundle

object zc_2 {
    fun a(bundle: Bundle, key: String): Any? = bundle.get(key)
    fun b(): Any? = null
    fun d(): Any? = null
}
