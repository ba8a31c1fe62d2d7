// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media

object ci_2 {
    fun a(name: String, params: Map<String, Any>): Any = name to params
    fun a(self: ci_2, flag: Boolean): Any? = null
    fun a(value: ki_2): Any? = null
    fun b(value: ki_2): Any? = null
    fun c(value: ki_2): Any? = null
    fun a(json: org.json.JSONObject): Any? = null
    fun a(value: ci_2) {}
    fun l(value: String): Any? = null
}
