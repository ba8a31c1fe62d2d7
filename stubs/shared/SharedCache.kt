// Stand-in for a library internal (the descriptor of kotlinx.serialization's JsonLiteral serializer) that UnaryDispatcher 21 wraps lazily.
package shared

class SharedCache private constructor() : qj.g_2 {
    override fun h(): String = "kotlinx.serialization.json.JsonLiteral"

    companion object {
        @JvmField val instance = SharedCache()
    }
}
