// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package vj

object a_2 {
    val a: Any? = null
}
