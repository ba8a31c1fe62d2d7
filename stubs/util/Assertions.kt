// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package util

object Assertions {
    @JvmStatic
    fun checkWithMessage(message: String, condition: Boolean) {
        check(condition) { message }
    }

    @JvmStatic
    fun checkArgument(condition: Boolean) {
        require(condition)
    }
}
