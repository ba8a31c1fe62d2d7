// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/LambdaDispatcher uses.
package qj

class h_2(@JvmField val f: Array<String>, @JvmField val g: Array<g_2>)
