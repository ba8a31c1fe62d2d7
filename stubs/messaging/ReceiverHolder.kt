// Stand-in for a library internal that only a library branch of com/applovin/mediation/nativeAds/adPlacer/a_2 reads.
package messaging

class ReceiverHolder(@JvmField val receiver: Any?)
