/*
 * Passes a bid result to its player view, then loads the ad's markup into it only when markup is
 * present.
 */
package app.adrop

import model.AdErrorCode
import model.AdInfo

class BidResultHandler(
  private val owner: AdPlayerView
) : (AdInfo?, AdErrorCode?) -> Unit {

  override fun invoke(adInfo: AdInfo?, error: AdErrorCode?) {
    owner.loadAd(adInfo, error)
    adInfo?.markup?.let { owner.injectScriptsAndLoad(it) }
  }
}
