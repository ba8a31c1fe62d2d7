// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package config

class RemoteConfigRegistry {
    fun get(name: String): RemoteConfigComponent = RemoteConfigComponent()
}

class RemoteConfigComponent {
    @JvmField val rolloutsState = RolloutsState()
}

class RolloutsState {
    @JvmField val subscribers: MutableSet<Any?> = HashSet()
    @JvmField var cacheClient: Any? = null
    @JvmField var executor: Any? = null
}
