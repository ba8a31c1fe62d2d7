// Stand-in for a library internal that only a library branch of com/applovin/mediation/nativeAds/adPlacer/a_2 calls.
package messaging

interface Receiver {
    fun receive(code: Int, payload: Any?)
}
