// Stand-in for a library internal (the descriptor of kotlinx.serialization's JsonPrimitive serializer) that UnaryDispatcher 21 wraps lazily.
package shared

class SharedDefaults private constructor() : qj.g_2 {
    override fun h(): String = "kotlinx.serialization.json.JsonPrimitive"

    companion object {
        @JvmField val instance = SharedDefaults()
    }
}
