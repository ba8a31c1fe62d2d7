// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/LambdaDispatcher uses.
package sj

import qj.g_2

object n1_2 {
    @JvmField
    val b: g_2 = object : g_2 {
        override fun h() = "kotlin.String"
    }
}
