// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media

object ci_2 {
    fun a(name: String, params: Map<String, Any>): Any = name to params
    fun a(self: ci_2, flag: Boolean): Any? = null
}
