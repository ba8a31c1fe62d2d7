// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/LambdaDispatcher uses.
package sj

import qj.g_2

class b1(@JvmField val e: Array<String>, private val elements: Array<g_2>) {
    fun g(index: Int): g_2 = elements[index]
}
