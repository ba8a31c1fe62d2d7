// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package preload

import media.Playlist

class AdPreloader {
    @JvmField val loadedAds = HashMap<Any?, Playlist>()
}
