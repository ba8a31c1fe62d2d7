// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.bytedance.sdk.component.vt.ouw

import java.io.Closeable

open class jg_2(
    @JvmField val code: Int,
    @JvmField val message: String?,
    @JvmField val body: ko?
) : Closeable {
    fun vt(): Boolean = code in 200..299

    fun ouw(): Int = code

    fun lh(): String? = message

    fun yu(): ko? = body

    override fun close() {
        body?.close()
    }
}
