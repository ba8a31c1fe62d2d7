// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package ads.adrop

class CompletionCallback(val kind: Int, val completer: Any?, val deferred: Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {}
}
