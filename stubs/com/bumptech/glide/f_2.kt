// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.bumptech.glide

object f_2 {
    const val h = 8192

    fun i(serializer: Any): Any = serializer
}
