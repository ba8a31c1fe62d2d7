// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package registry

class SharedRegistry {
    companion object {
        @JvmField
        var instance: SharedRegistry? = null
    }
}
