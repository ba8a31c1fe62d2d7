// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.bumptech.glide

import android.util.Log

object c_2 {
    @JvmStatic
    fun X(tag: String, vararg parts: Any?) {
        Log.d(tag, parts.joinToString(""))
    }

    @JvmStatic
    fun g(name: String, kind: Any, elements: Array<qj.g_2>): qj.g_2 = object : qj.g_2 {
        override fun h() = name
    }

    @JvmStatic
    fun f(name: String, kind: Any, elements: Array<descriptors.Descriptor>, builder: (Any?) -> Any?): descriptors.BuiltDescriptor =
        descriptors.BuiltDescriptor(name, kind, elements).also { builder(it) }
}
