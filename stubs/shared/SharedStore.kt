// Stand-in for a library internal (the descriptor of kotlinx.serialization's JsonArray serializer) that UnaryDispatcher 21 wraps lazily.
package shared

class SharedStore private constructor() : qj.g_2 {
    override fun h(): String = "kotlinx.serialization.json.JsonArray"

    companion object {
        @JvmField val instance = SharedStore()
    }
}
