// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.bumptech.glide

import java.nio.ByteBuffer

object d_2 {
    @JvmStatic
    fun u(buffer: ByteBuffer): Any? = null
}
