// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package util

object Checks {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()
}
