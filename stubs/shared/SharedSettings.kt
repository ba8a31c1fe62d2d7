// Stand-in for a library internal (the descriptor of kotlinx.serialization's JsonNull serializer) that UnaryDispatcher 21 wraps lazily.
package shared

class SharedSettings private constructor() : qj.g_2 {
    override fun h(): String = "kotlinx.serialization.json.JsonNull"

    companion object {
        @JvmField val instance = SharedSettings()
    }
}
