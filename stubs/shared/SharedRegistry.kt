// Stand-in for a library internal (the descriptor of kotlinx.serialization's JsonObject serializer) that UnaryDispatcher 21 wraps lazily.
package shared

class SharedRegistry private constructor() : qj.g_2 {
    override fun h(): String = "kotlinx.serialization.json.JsonObject"

    companion object {
        @JvmField val instance = SharedRegistry()
    }
}
