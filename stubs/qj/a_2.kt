// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/LambdaDispatcher uses.
package qj

class a_2 {
    @JvmField
    var b: List<Annotation> = emptyList()

    companion object {
        @JvmStatic
        fun a(builder: a_2, name: String, descriptor: g_2) {}
    }
}
