// Stand-in for a library internal (a listener set's entry) that only a library branch of com/applovin/mediation/nativeAds/adPlacer/a_2 reads.
package listeners

class ListenerEntry(@JvmField val listener: Any?) {
    @JvmField var released = false
    @JvmField var notified = false
    @JvmField val flags = HashSet<Int>()
}
