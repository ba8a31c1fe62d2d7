// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/LambdaDispatcher uses.
package sj

import qj.g_2

class o1(@JvmField val a: Part, @JvmField val b: Part, @JvmField val c: Part) {
    class Part(val descriptor: g_2)
}
