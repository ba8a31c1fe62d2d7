// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package util

fun interface Consumer<T> {
    fun accept(value: T)
}
