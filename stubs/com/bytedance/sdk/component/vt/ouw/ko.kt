// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.bytedance.sdk.component.vt.ouw

import java.io.Closeable
import java.io.InputStream

open class ko(@JvmField val length: Long, @JvmField val stream: InputStream?) : Closeable {
    fun ouw(): Long = length

    fun lh(): InputStream? = stream

    override fun close() {
        stream?.close()
    }
}
