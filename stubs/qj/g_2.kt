// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/LambdaDispatcher uses.
package qj

interface g_2 {
    fun h(): String
}
