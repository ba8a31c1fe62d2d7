// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.applovin.impl

class o9_2(val a: Any?, val b: Any?, val c: Long, val kind: Int) : Runnable {
    override fun run() {}
}
