// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/LambdaDispatcher uses.
package qj

object i {
    @JvmField
    val b: Any = i
}
