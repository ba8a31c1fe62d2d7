// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package checks

object NullChecks {
    @JvmStatic
    fun requireProvided(value: Any?) {
        if (value == null) throw NullPointerException()
    }
}
