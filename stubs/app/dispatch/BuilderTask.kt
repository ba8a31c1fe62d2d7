// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package app.dispatch

class BuilderTask(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(builder: Any?): Any? = Unit
}
