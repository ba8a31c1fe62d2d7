// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package androidx.work

class p_2(@JvmField val a: Int, @JvmField val b: Int)
