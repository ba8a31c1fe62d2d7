/*
 * A wrapper that passes every call through to the wrapped a, including close. Each method returns
 * this wrapper instead of a's result, so a chain of calls stays on the wrapper and does not
 * continue on the object it wraps. Any IOException from a.close reaches the caller unchanged.
 */
package x5

import java.io.IOException
import java.util.LinkedHashMap

import w5.c_2
import w5.e_2

class a_2(val a: e_2) : e_2 {
    @Throws(IOException::class)
    override fun close() {
        a.close()
    }

    /**
     * The return value of a.v is dropped, and this wrapper is returned instead; the methods below
     * follow the same pattern.
     */
    override fun v(value: String?): e_2 {
        a.v(value)
        return this
    }

    override fun i(value: Int): e_2 {
        a.i(value)
        return this
    }

    override fun h(value: Long): e_2 {
        a.h(value)
        return this
    }

    override fun k(value: Double): e_2 {
        a.k(value)
        return this
    }

    override fun p(value: Boolean): e_2 {
        a.p(value)
        return this
    }

    override fun g(): e_2 {
        a.g()
        return this
    }

    override fun f(): e_2 {
        a.f()
        return this
    }

    override fun d(): e_2 {
        a.d()
        return this
    }

    override fun e(): e_2 {
        a.e()
        return this
    }

    override fun y(value: String): e_2 {
        a.y(value)
        return this
    }

    override fun o(value: c_2): e_2 {
        a.o(value)
        return this
    }

    override fun J(): e_2 {
        a.J()
        return this
    }

    val b: LinkedHashMap<Any, Any> = LinkedHashMap<Any, Any>()
}
