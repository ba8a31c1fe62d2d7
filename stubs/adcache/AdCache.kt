// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package adcache

import adsdk.LoadedAd

class AdCache {
    @JvmField
    val loadedAds = HashMap<String, LoadedAd>()
}
