// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/LambdaDispatcher uses.
package uj

import tj.m_2

class o_2 {
    @JvmField
    val a: ArrayList<String> = ArrayList()

    fun N(tag: String, element: m_2) {}
}
